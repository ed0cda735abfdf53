/*
 * Decides once per process whether the app's secondary channel id equals the specialSubChannel
 * config text, and caches the answer in static fields.
 */
package com.lanrelor.reunion.flow;

import android.content.Context;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.SdkConfigLoader;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

public class SpecialSubChannelChecker {
    private static boolean specialSubChannelMatched;
    private static boolean checked;

    public static boolean isSpecialSubChannel(Context context) {
        if (checked) {
            return specialSubChannelMatched;
        }
        String specialSubChannelInfo = SdkConfigLoader.readConfigText(context, "specialSubChannel", false);
        // A missing entry caches false, so later calls never read the config again.
        if (CommonUtil.isBlank(specialSubChannelInfo)) {
            ReunionLog.error("specialSubChannelInfo is not exist !");
            checked = true;
            return specialSubChannelMatched;
        }
        // This is an exact string match: id 1002 matches "1002" but not " 1002".
        specialSubChannelMatched = String.valueOf(AppInfoHelper.getAppInfo().getSecondaryChannelId()).equals(specialSubChannelInfo);
        checked = true;
        return specialSubChannelMatched;
    }
}
