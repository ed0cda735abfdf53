/*
 * Caches the channel's ad options string and decides which ad events a media id supports.
 * loadAdOptions returns the cache when it holds a value. Otherwise it asks the channel adapter to
 * load the options and returns whatever the cache holds afterwards, and only setAdOptions writes
 * the cache. isAdEventSupported combines media availability with a per-event rule.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

public class ReunionAdHelper {

    /**
     * 广告Option数据
     */
    private static String adOptions;

    public static void setAdOptions(String options) {
        // Blank input is rejected, so a stored value is never overwritten by a blank one.
        if (CommonUtil.isBlank(options)) {
            ReunionLog.error("setAdOptions fail, options can not be null !");
            return;
        }
        adOptions = options;
        ReunionLog.i(String.format("setAdOptions success, options : %s .", adOptions));
    }

    public static String loadAdOptions(Activity context) {
        if (CommonUtil.isNotBlank(adOptions)) {
            ReunionLog.i("Do not need load ad options, ad options has exists !");
            return adOptions;
        }

        // The field is read again after this call, so the result is non-blank only if setAdOptions
        // stored a value while the adapter handled LOAD_CHANNEL_AD_OPTIONS.
        ReunionSDK.getAdapterFactory().adtUser().callFunction(context, FuncType.LOAD_CHANNEL_AD_OPTIONS);
        if (CommonUtil.isBlank(adOptions)) {
            ReunionLog.i(String.format("loadAdOptions finish, channelAdOptions has not exists, channelId : %d, pckName : %s .",
                    AppInfoHelper.getChannelId(), AppInfoHelper.getPackageName()));
        }
        return adOptions;
    }

    /**
     * Media id 1 is always available. Media id 2 needs the Orion media SDK to be present. Any other
     * value is never available.
     */
    private static boolean isMediaAvailable(int mediaId) {
        if (AdConstant.AdMediaId.BYTE_DANCE == mediaId) {
            return true;
        } else if (AdConstant.AdMediaId.TENCENT_GDT == mediaId) {
            boolean flag = OrionAPI.hasMediaSDK();
            ReunionLog.debug(String.format("hasMediaSDK : %b", flag));
            return flag;
        }
        return false;
    }

    public static boolean isAdEventSupported(int mediaId, AdConstant.AdEvent adEvent) {
        boolean mediaAvailable = isMediaAvailable(mediaId);
        if (!mediaAvailable) {
            return false;
        }
        // GAME_AD_ADDITION is supported only for media id 1.
        if (AdConstant.AdEvent.GAME_AD_ADDITION == adEvent) {
            // For example, TENCENT_GDT with GAME_AD_ADDITION returns false even when its media SDK
            // is present.
            return AdConstant.AdMediaId.BYTE_DANCE == mediaId;
        }
        return true;
    }
}
