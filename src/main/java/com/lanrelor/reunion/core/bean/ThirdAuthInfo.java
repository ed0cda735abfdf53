/*
 * Groups a third-party auth type with its code and open ID, and turns the three into a JSON
 * object; it has no setters, so the values are fixed once the instance is constructed.
 */
package com.lanrelor.reunion.core.bean;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAuthInfo {

    private int thirdAuthType;// 第三方类型
    private String thirdAuthCode;// 第三方code
    private String thirdOpenId;// 第三方OpenId

    /**
     * Leaves thirdAuthType at 0 and both strings null.
     */
    public ThirdAuthInfo() {
    }

    public ThirdAuthInfo(int thirdAuthType, String thirdAuthCode, String thirdOpenId) {
        this.thirdAuthType = thirdAuthType;
        this.thirdAuthCode = thirdAuthCode;
        this.thirdOpenId = thirdOpenId;
    }

    public String getThirdAuthCode() {
        return thirdAuthCode;
    }

    public int getThirdAuthType() {
        return thirdAuthType;
    }

    public String getThirdOpenId() {
        return thirdOpenId;
    }

    /**
     * Builds a new object on each call; a null code or open ID leaves that key out, while
     * thirdAuthType is always written, even when it is 0.
     */
    public JSONObject toJsonObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("thirdAuthType", thirdAuthType);
            jObj.put("thirdAuthCode", thirdAuthCode);
            jObj.put("thirdOpenId", thirdOpenId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return jObj;
    }
}
