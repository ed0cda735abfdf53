/*
 * Holds device identity fields (muid, mac, oaid, androidId, platform, clientId, user agent,
 * fingerprint) for requests. It converts them either to a protobuf BaseInfo or to a JSON object.
 * Each form treats null differently: the proto form sends empty strings, while the JSON form
 * leaves the key out.
 */
package com.lanrelor.publisher.logic.core;

import com.lanrelor.publisher.proto.BaseInfoProto;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMsg implements Serializable {
    /**
     * 设备id
     */
    private String muid;

    /**
     * Null strings become "" because generated protobuf setters throw NullPointerException on
     * null; platform is a primitive and needs no such check.
     */
    public BaseInfoProto.BaseInfo generateProtoMsg() {
        BaseInfoProto.BaseInfo.Builder builder = BaseInfoProto.BaseInfo.newBuilder();
        builder
        .setMuid(muid == null ? "" : muid)
        .setMac(mac == null ? "" : mac)
        .setOaid(oaid == null ? "" : oaid)
        .setAndroidId(androidId == null ? "" : androidId)
        .setPlatform(platform)
        .setClientId(clientId == null ? "" : clientId)
        .setUa(ua == null ? "" : ua)
        .setFingerprintId(fingerprintId == null ? "" : fingerprintId);
        return builder.build();
    }

    /**
     * Mac的id
     */
    private String mac;

    /**
     * oaid
     */
    private String oaid;

    /**
     * androidId
     */
    private String androidId;

    /**
     * 操作系统
     */
    private int platform;

    private String clientId;

    /**
     * userAgent
     */
    private String ua;

    /**
     * 指纹数据
     */
    private String fingerprintId;

    public String getAndroidId() {
        return androidId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getFingerprintId() {
        return fingerprintId;
    }

    public String getMac() {
        return mac;
    }

    public String getMuid() {
        return muid;
    }

    public String getOaid() {
        return oaid;
    }

    public int getPlatform() {
        return platform;
    }

    public String getUa() {
        return ua;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String toJSONString() {
        return toJsonObject().toString();
    }

    /**
     * org.json's put with a null value removes or omits the key, so unset string fields are left
     * out of the JSON; a JSONException is only logged, and the object built so far is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject
                    .put("muid", muid)
                    .put("mac", mac)
                    .put("oaid", oaid)
                    .put("androidId", androidId)
                    .put("platform", platform)
                    .put("clientId", clientId)
                    .put("ua", ua)
                    .put("fingerprintId", fingerprintId);
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // The fields are joined with no separator, null fields appear as the text "null", and
        // fingerprintId is not included.
        return muid + mac + oaid + androidId + platform + clientId + ua;
    }
}
