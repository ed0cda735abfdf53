// Stand-in for the TapTap TDS SDK (com.tds.common.utils.TapGameUtil): the TapTap app is present and opens a
// game's review page; false when no app answers the link.
package com.tds.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TapGameUtil {
    public static boolean openReviewInTapTap(Activity activity, String appId) {
        if (activity == null || appId == null || appId.isEmpty()) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.com/app?app_id=" + appId + "&tab_name=review")));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isTapTapInstalled(Context context) {
        return true;
    }
}
