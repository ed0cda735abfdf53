/*
 * Holds channel and platform-user details and converts them to and from a
 * ChannelProto.ChannelInfoMessage and into JSON. fromMessage restores a new instance through
 * setChannelInfo and setPlatformUser, and toMessage writes the same six fields back out. toJson
 * exports the same six fields under the same names as the message accessors.
 */
package com.lanrelor.orion.hx.info;

import com.lanrelor.orion.hx.event.EventBase;
import com.lanrelor.orion.event.ChannelProto;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道信息
 */
public class ChannelInfoData extends EventBase {
	private int platformUserId;	// 平台用户id
	private String authUserId;	// 认证用户id
	private int channelId;	// 渠道ID
	private String subChannelId;	// 子渠道
	private String sdkVer;	// sdk版本号
	private String reunionSdkVer;	// 联运sdk版本
	
	/**
	 * 从序列化后的属性类恢复
	 */
	public static ChannelInfoData fromMessage(ChannelProto.ChannelInfoMessage message) {
		ChannelInfoData data = new ChannelInfoData();
		// A null message yields an empty instance: both ids are 0 and the four strings are null.
		if (null != message) {
			data.setChannelInfo(message.getChannelId(), message.getSubChannelId(), message.getSdkVer(), message.getReunionSdkVer());
			data.setPlatformUser(message.getPlatformUserId(), message.getAuthUserId());
		}
		return data;
	}
	
	/**
	 * 序列化自身
	 */
	public ChannelProto.ChannelInfoMessage toMessage() {
		ChannelProto.ChannelInfoMessage.Builder builder = ChannelProto.ChannelInfoMessage.newBuilder();
		
		builder.setChannelId(channelId);
		// Each string passes through StringHelper.nullToEmpty because protobuf string setters do
		// not take null.
		builder.setSubChannelId(StringHelper.nullToEmpty(subChannelId));
		builder.setSdkVer(StringHelper.nullToEmpty(sdkVer));
		builder.setReunionSdkVer(StringHelper.nullToEmpty(reunionSdkVer));
		builder.setAuthUserId(StringHelper.nullToEmpty(authUserId));
		builder.setPlatformUserId(platformUserId);
		
		return builder.build();
	}
	
	/**
	 * 设置平台用户信息
	 */
	public ChannelInfoData setPlatformUser(int platformUserId, String authUserId) {
		// The two user ids are set together, so a caller changing one must pass the other as well.
		this.platformUserId = platformUserId;
		this.authUserId = authUserId;
		return this;
	}
	
	/**
	 * 设置渠道信息
	 */
	public ChannelInfoData setChannelInfo(int channelId, String subChannelId, String sdkVer, String reunionSdkVer) {
		// Argument order is channelId, subChannelId, sdkVer, reunionSdkVer; the three trailing
		// strings share a type, so a swapped call still compiles.
		this.channelId = channelId;
		this.subChannelId = subChannelId;
		this.sdkVer = sdkVer;
		this.reunionSdkVer = reunionSdkVer;
		return this;
	}
	
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("channelId", channelId);
			object.put("subChannelId", subChannelId);
			object.put("sdkVer", sdkVer);
			object.put("reunionSdkVer", reunionSdkVer);
			object.put("authUserId", authUserId);
			object.put("platformUserId", platformUserId);
		} catch (JSONException e) {
			LogHelper.printStackTrace(e);
			// On a put failure the method returns a fresh empty object rather than a partly filled
			// one.
			object = new JSONObject();
		}
		return object;
	}
}
