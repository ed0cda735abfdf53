// Stand-in for the TapTap share SDK (com.taptapshare): the TapTap app is present and can share.
package com.taptapshare;

import android.app.Activity;

public class TapTapShareUtil {
    public static boolean checkTapTapInstall(Activity activity) {
        return true;
    }

    public static boolean checkTapTapSupportShare(Activity activity) {
        return true;
    }
}
