/*
 * Classifies the device from three build strings, returning 1 if any emulator marker appears in
 * the fingerprint, model or hardware and 0 otherwise.
 */
package com.lanrelor.sdk.core.anti;

import android.os.Build;

public class EmulatorDetectHelper {

    /** 1 模拟器，0 真机 */
    public static int detectEmulator() {
        // String.valueOf turns a null build field into the text "null", so none of the checks can
        // throw.
        String fp = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hw = String.valueOf(Build.HARDWARE);
        boolean emulator = fp.startsWith("generic") || fp.contains("emulator") || fp.contains("robolectric")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hw.contains("goldfish") || hw.contains("ranchu") || hw.contains("robolectric");
        return emulator ? 1 : 0;
    }
}
