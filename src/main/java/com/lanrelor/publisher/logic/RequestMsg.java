/*
 * Builds one client request. Setters fill the common fields and a function message, then
 * generateTimestamp and generateSign stamp the request and sign it with SDKConfig.clientSignKey.
 * toByteData packs everything into a ProtoClientMsg. The sign covers only the values present when
 * generateSign runs, so the needed order is setters, generateTimestamp, generateSign, then
 * toByteData. A field changed after signing is sent with a sign that no longer matches it.
 */
package com.lanrelor.publisher.logic;

import com.lanrelor.publisher.logic.core.BaseMsg;
import com.lanrelor.publisher.logic.core.FuncMsg;
import com.lanrelor.publisher.logic.core.SignUtil;
import com.lanrelor.publisher.proto.RequestProto;
import com.lanrelor.reunion.core.config.SDKConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * 一条客户端请求：公共字段 + 功能消息，用客户端签名密钥签名，以protobuf字节发送
 */
public class RequestMsg {
    private int msgType;
    private String appId;
    private int channelId;
    private int secondaryChannelId;
    private String appVersion;
    private String reunionSdkVersion;
    private String channelSdkVersion;
    private String pckName;
    private String openId;
    private String openToken;
    private long timestamp;
    private int sandboxFlag;
    private String sign;
    private BaseMsg baseMsg;
    private FuncMsg funcMsg;

    /**
     * Protobuf string setters reject null, and the signed map must hold the same text that is
     * sent, so both paths go through this mapping.
     */
    private static String str(String s) {
        return s == null ? "" : s;
    }

    /**
     * 签名字段：公共标量字段（空串代替null）+ 功能消息字段
     */
    public void generateSign() {
        // Keys sort by name here; SignUtil re-sorts them anyway.
        Map<String, Object> params = new TreeMap<>();
        params.put("msgType", msgType);
        params.put("appId", str(appId));
        params.put("channelId", channelId);
        params.put("secondaryChannelId", secondaryChannelId);
        params.put("appVersion", str(appVersion));
        params.put("reunionSdkVersion", str(reunionSdkVersion));
        params.put("channelSdkVersion", str(channelSdkVersion));
        params.put("pckName", str(pckName));
        params.put("openId", str(openId));
        params.put("openToken", str(openToken));
        params.put("timestamp", timestamp);
        params.put("sandboxFlag", sandboxFlag);
        // Function-message fields are added after the common ones. A function key with the same
        // name as a common field therefore replaces it in the signed map, while the protobuf still
        // carries the common value.
        if (funcMsg != null) {
            params.putAll(funcMsg.getSignParams());
        }
        // baseMsg is not among the signed values.
        sign = SignUtil.generateSign(params, SDKConfig.clientSignKey);
    }

    public void generateTimestamp() {
        // Must run before generateSign because timestamp is signed; calling it afterwards leaves
        // the sign computed over the old time.
        timestamp = System.currentTimeMillis();
    }

    public byte[] toByteData() {
        // A missing function message is sent as "{}". The sign stays empty if generateSign never
        // ran.
        RequestProto.ProtoClientMsg.Builder builder = RequestProto.ProtoClientMsg.newBuilder()
                .setMsgType(msgType).setAppId(str(appId)).setChannelId(channelId)
                .setSecondaryChannelId(secondaryChannelId).setAppVersion(str(appVersion))
                .setReunionSdkVersion(str(reunionSdkVersion)).setChannelSdkVersion(str(channelSdkVersion))
                .setPckName(str(pckName)).setOpenId(str(openId)).setOpenToken(str(openToken))
                .setTimestamp(timestamp).setSandboxFlag(sandboxFlag).setSign(str(sign))
                .setFuncMsgString(funcMsg == null ? "{}" : funcMsg.toJSONString());
        // Optional; when absent, the proto's baseMsg field stays unset.
        if (baseMsg != null) {
            builder.setBaseMsg(baseMsg.generateProtoMsg());
        }
        return builder.build().toByteArray();
    }

    public FuncMsg getFuncMsg() {
        return funcMsg;
    }

    public void setFuncMsg(FuncMsg funcMsg) {
        this.funcMsg = funcMsg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setSecondaryChannelId(int secondaryChannelId) {
        this.secondaryChannelId = secondaryChannelId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setReunionSdkVersion(String reunionSdkVersion) {
        this.reunionSdkVersion = reunionSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setSandboxFlag(int sandboxFlag) {
        this.sandboxFlag = sandboxFlag;
    }

    public void setBaseMsg(BaseMsg baseMsg) {
        this.baseMsg = baseMsg;
    }
}
