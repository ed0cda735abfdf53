/*
 * Holds one device's identifiers (muid, MAC, OAID, Android ID, client id, user agent, fingerprint
 * id) plus a platform number. buildInfo converts them into a UserInfoModel.UserInfo and toJson
 * into a JSONObject. hasIdentity tells whether at least one of the four device identifiers is
 * present. Values are set through plain setters and are not validated.
 */
package com.lanrelor.reunion.identity;

import com.lanrelor.reunion.proto.UserInfoModel;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设备特征信息
 */
public class DeviceIdentity implements Serializable {
    private String muid;
    private String mac;
    private String oaid;
    private String androidId;
    /**
     * gaia ClientId
     */
    private String clientId;
    /**
     * User-Agent
     */
    private String userAgent;
    /**
     * 指纹ID
     */
    private String fingerprintId;
    /**
     * 平台类型
     */
    private int platform = 1;

    /**
     * Replaces each null string with "" before setting it, so no null string is passed to the
     * builder. platform is copied as is and is 1 when never set.
     */
    public UserInfoModel.UserInfo buildInfo() {
        UserInfoModel.UserInfo.Builder builder = UserInfoModel.UserInfo.builder();
        builder.setMuid(this.muid == null ? "" : this.muid);
        builder.setMac(this.mac == null ? "" : this.mac);
        builder.setOaid(this.oaid == null ? "" : this.oaid);
        builder.setAndroidId(this.androidId == null ? "" : this.androidId);
        builder.setPlatform(this.platform);
        builder.setClientId(this.clientId == null ? "" : this.clientId);
        builder.setUserAgent(this.userAgent == null ? "" : this.userAgent);
        builder.setFingerprintId(this.fingerprintId == null ? "" : this.fingerprintId);
        return builder.build();
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public String getFingerprintId() {
        return fingerprintId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getMuid() {
        return muid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Counts only muid, MAC, OAID and Android ID, checked in that order. A device that has only a
     * client id, user agent or fingerprint id yields false.
     */
    public boolean hasIdentity() {
        if (!CommonUtil.isBlank(muid)) {
            return true;
        }

        if (!CommonUtil.isBlank(mac)) {
            return true;
        }

        if (!CommonUtil.isBlank(oaid)) {
            return true;
        }

        return !CommonUtil.isBlank(androidId);
    }

    /**
     * Unlike buildInfo, null fields are passed straight to put, which in org.json drops the key,
     * so absent identifiers are missing from the JSON rather than empty strings. The user agent
     * goes under the key "ua". A JSONException is logged and the partly filled object is still
     * returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("muid", muid)
                    .put("mac", mac)
                    .put("oaid", oaid)
                    .put("androidId", androidId)
                    .put("platform", platform)
                    .put("clientId", clientId)
                    .put("ua", userAgent)
                    .put("fingerprintId", fingerprintId);

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return json;
    }

    @Override
    public String toString() {
        // Concatenates the values with no separator, printing null fields as "null"; the
        // fingerprint id is not included.
        return muid + mac + oaid + androidId + platform + clientId + userAgent;
    }
}
