// Stand-in for the TapTap update SDK (com.taptap.services.update.TapUpdate): the installed game is the newest,
// so the update page the player opens is closed again (cancel).
package com.taptap.services.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapUpdate {
    public static void updateGame(Activity activity, final TapUpdateCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onCancel);
        }
    }
}
