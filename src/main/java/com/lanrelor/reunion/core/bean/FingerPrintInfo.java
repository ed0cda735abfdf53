/*
 * Returns an API key, taken from a given JSON object or, when that object is null, from the app's
 * configured info after logging the fallback. parseFingerInfo uses a temporary instance just to
 * hold the key.
 */
package com.lanrelor.reunion.core.bean;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class FingerPrintInfo implements Serializable {

    private String apiKey;

    public static String parseFingerInfo(JSONObject fingerPrint) {
        if (Objects.nonNull(fingerPrint)) {
            FingerPrintInfo info = new FingerPrintInfo();
            // optString gives an empty string, not null, when apiKey is missing, so a non-null
            // object without that key never reaches the configured fallback.
            info.setApiKey(fingerPrint.optString("apiKey"));
            return info.getApiKey();
        }
        ReunionLog.i("fingerprint.apiKey is null,use config default value");
        return AppInfoHelper.getAppInfo().getApiKey();
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
