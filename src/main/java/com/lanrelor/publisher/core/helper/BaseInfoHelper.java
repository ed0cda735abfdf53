/*
 * Static helper that only delegates: the media id comes from OrionAPI and the base message comes
 * from the reunion helper.
 */
package com.lanrelor.publisher.core.helper;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.publisher.logic.core.BaseMsg;

/**
 * 每个请求附带的设备信息：与 reunion 的 BaseInfoHelper 为同一份
 */
public class BaseInfoHelper {
    private static String language;

    /**
     * Only stores the language; neither getter here reads it.
     */
    public static void setBaseInfo(String lang) {
        language = lang;
    }

    public static int getMediaId() {
        return OrionAPI.getMediaId();
    }

    public static BaseMsg getBaseMsg() {
        return com.lanrelor.reunion.core.helper.BaseInfoHelper.getBaseInfo();
    }
}
