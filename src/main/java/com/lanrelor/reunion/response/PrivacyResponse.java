/*
 * Reads the privacy version and five agreement, policy or link strings from response data, with no
 * checks on their form. The getters return exactly what parseData stored.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class PrivacyResponse extends BaseResponse {
    private String latestPrivacyVersion;
    private String userAgreement;
    private String privacyPolicy;
    private String shareSdkUrl;
    private String childProtectUrl;
    private String personalInfoUrl;

    @Override
    protected void parseData(JSONObject data) {
        latestPrivacyVersion = data.optString("latestPrivacyVersion");
        userAgreement = data.optString("userAgreement");
        privacyPolicy = data.optString("privacyPolicy");
        shareSdkUrl = data.optString("shareSdkUrl");
        childProtectUrl = data.optString("childProtectUrl");
        personalInfoUrl = data.optString("personalInfoUrl");
    }

    public String getLatestPrivacyVersion() {
        return latestPrivacyVersion;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getShareSdkUrl() {
        return shareSdkUrl;
    }

    public String getChildProtectUrl() {
        return childProtectUrl;
    }

    public String getPersonalInfoUrl() {
        return personalInfoUrl;
    }
}
