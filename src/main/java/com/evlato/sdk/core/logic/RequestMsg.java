/*
 * Carries one client request: app and channel fields, a FuncMsg with the feature-specific payload,
 * and an optional device BaseMsg. generateSign signs the signable fields with the client key from
 * OrionConfig, and toByteData packs everything, sign included, into a protobuf ProtoClientMsg for
 * the wire; toJsonObject gives a JSON view of the same data. Callers fill the fields and
 * timestamp, then sign, then serialise, in that order.
 */
package com.evlato.sdk.core.logic;

import com.evlato.orion.sdk.core.config.OrionConfig;
import com.evlato.sdk.core.logic.core.BaseMsg;
import com.evlato.sdk.core.logic.core.FuncMsg;
import com.evlato.sdk.core.logic.proto.RequestProto;
import com.evlato.sdk.core.utils.LogHelper;
import com.evlato.sdk.core.utils.SignUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMsg {
    private int msgType;// 消息类型
    private String appId;// 应用id
    private String appVersion;// app版本号
    private String adSdkVersion;// 广告SDK版本号
    private int channelId;// 发行渠道id
    private FuncMsg funcMsg;// 功能相关字段消息
    private long timestamp;// 当前时间戳(毫秒)
    private String pckName;// 包名
    private String pckSignature;// 包签名
    private int sandboxFlag;// (0是真实环境、1是沙箱环境)
    private String sign;// 签名串
    private BaseMsg baseMsg; // 基本数据消息

    /**
     * 转换为protobuf字段数据
     */
    private RequestProto.ProtoClientMsg generateProtoMsg() {
        // Protobuf-java builder setters throw NullPointerException on null strings, so appId,
        // appVersion, adSdkVersion, pckName and sign must all be set before serialising; funcMsg
        // must be non-null too.
        RequestProto.ProtoClientMsg.Builder protoMsg = RequestProto.ProtoClientMsg.newBuilder();
        protoMsg.setMsgType(msgType);
        protoMsg.setAppId(appId);
        protoMsg.setAppVersion(appVersion);
        protoMsg.setAdSdkVersion(adSdkVersion);
        protoMsg.setChannelId(channelId);
        protoMsg.setPckName(pckName);
        protoMsg.setTimestamp(timestamp);
        protoMsg.setSandboxFlag(sandboxFlag);
        protoMsg.setSign(sign);
        // BaseMsg is optional; when it is absent the field keeps its protobuf default.
        if (baseMsg != null) {
            protoMsg.setBaseMsg(baseMsg.generateProtoMsg());
        }
        // The function payload travels as a JSON string rather than as a nested protobuf message.
        protoMsg.setFuncMsgString(funcMsg.toJSONString());
        return protoMsg.build();
    }

    public void generateSign() {
        // TreeMap hands SignUtil the keys in a fixed alphabetical order: adSdkVersion, appId,
        // appVersion, channelId, msgType, pckName, sandboxFlag, timestamp, with the FuncMsg keys
        // merged into that order.
        Map<String, Object> params = new TreeMap<>();
        params.put("msgType", msgType);
        params.put("appId", appId);
        params.put("appVersion", appVersion);
        params.put("adSdkVersion", adSdkVersion);
        params.put("channelId", channelId);
        params.put("pckName", pckName);
        params.put("sandboxFlag", sandboxFlag);
        params.put("timestamp", timestamp);
        // Added last, so a FuncMsg key that matches a base name such as timestamp replaces the
        // base value. baseMsg and pckSignature are not part of the signature.
        params.putAll(funcMsg.getSignParams());
        sign = SignUtil.generateSign(params, OrionConfig.getClientSignKey());
    }

    public void generateTimestamp() {
        // Milliseconds since the epoch; call this before generateSign, which includes it.
        timestamp = System.currentTimeMillis();
    }

    public String getAdSdkVersion() {
        return adSdkVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public BaseMsg getBaseMsg() {
        return baseMsg;
    }

    public int getChannelId() {
        return channelId;
    }

    public FuncMsg getFuncMsg() {
        return funcMsg;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPckName() {
        return pckName;
    }

    public String getPckSignature() {
        return pckSignature;
    }

    public int getSandboxFlag() {
        return sandboxFlag;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBaseMsg(BaseMsg baseMsg) {
        this.baseMsg = baseMsg;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setFuncMsg(FuncMsg funcMsg) {
        this.funcMsg = funcMsg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public void setPckSignature(String pckSignature) {
        this.pckSignature = pckSignature;
    }

    public void setSandboxFlag(int sandboxFlag) {
        this.sandboxFlag = sandboxFlag;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 转换为protobuf形式的byte字节数组
     */
    public byte[] toByteData() {
        // Serialises the current fields, and the sign is whatever generateSign last produced, so
        // call generateSign first.
        return generateProtoMsg().toByteArray();
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        // A null appVersion, baseMsg or funcMsg becomes an empty value. A null appId,
        // adSdkVersion, pckName or sign leaves that key out, since org.json put with a null value
        // removes the key.
        try {
            result.put("msgType", msgType)
                    .put("appId", appId)
                    .put("adSdkVersion", adSdkVersion)
                    .put("channelId", channelId)
                    .put("appVersion", appVersion == null ? "" : appVersion)
                    .put("baseMsg", baseMsg == null ? new JSONObject() : baseMsg.toJsonObject())
                    .put("funcMsg", funcMsg == null ? new JSONObject() : funcMsg.toJsonObject())
                    .put("timestamp", timestamp)
                    .put("pckName", pckName)
                    .put("sandboxFlag", sandboxFlag)
                    .put("sign", getSign());
        } catch (JSONException e) {
            // On a JSON error, the object is returned with whatever keys were added before the
            // failure.
            LogHelper.printStackTrace(e);
        }
        return result;
    }

    public String toJsonString() {
        // Single-line JSON text of toJsonObject.
        return toJsonObject().toString();
    }

}
