// Stand-in for the TapTap achievement SDK (com.tds.achievement): error of an achievement call.
package com.tds.achievement;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementException extends Exception {
    public int errorCode;

    public AchievementException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String toJSON() {
        try {
            return new JSONObject().put("code", errorCode).put("msg", getMessage()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
