package com.lanrelor.publisher.core.helper;

import android.os.Build;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.publisher.logic.core.BaseMsg;

import java.util.UUID;

/**
 * 每个请求附带的设备信息
 */
public class BaseInfoHelper {
    private static final String CLIENT_ID = UUID.randomUUID().toString();
    private static BaseMsg baseMsg;
    private static String language;

    public static void setBaseInfo(String lang) {
        language = lang;
        baseMsg = null;
    }

    public static String getLanguage() {
        return language;
    }

    public static int getMediaId() {
        return OrionAPI.getMediaId();
    }

    public static synchronized BaseMsg getBaseMsg() {
        if (baseMsg == null) {
            BaseMsg msg = new BaseMsg();
            msg.setMuid(CLIENT_ID);
            msg.setClientId(CLIENT_ID);
            msg.setPlatform(1);
            msg.setUa(System.getProperty("http.agent"));
            msg.setFingerprintId(Build.FINGERPRINT);
            baseMsg = msg;
        }
        return baseMsg;
    }
}
