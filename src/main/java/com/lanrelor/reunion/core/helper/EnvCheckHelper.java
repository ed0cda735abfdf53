/*
 * Gathers runtime-environment checks into one JSON string. Root, debugging and hook checks are
 * reduced to 1 or 0, while the emulator result is stored as the detector returns it.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.sdk.core.anti.EmulatorDetectHelper;
import com.lanrelor.sdk.core.anti.EnvDetectHelper;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行环境检测：模拟器、root、调试、hook
 */
public class EnvCheckHelper {

    public static String getEnvInfo(Activity activity) {
        JSONObject envInfo = new JSONObject();
        try {
            envInfo.put("emulator", EmulatorDetectHelper.detectEmulator());
            // Any JSON failure is logged and the flags added so far are still returned.
            envInfo.put("root", EnvDetectHelper.isRooted(activity) ? 1 : 0);
            envInfo.put("debug", EnvDetectHelper.isDebugging(activity) ? 1 : 0);
            envInfo.put("hook", EnvDetectHelper.isHooked() ? 1 : 0);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return envInfo.toString();
    }
}
