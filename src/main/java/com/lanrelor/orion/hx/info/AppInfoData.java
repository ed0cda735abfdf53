/*
 * Holds the app-side identity (app id, version, channel, package, user id, role id and an extra
 * string) and converts it to and from a CpProto.AppInfoMessage and into JSON. fromMessage spreads
 * the message over the four chained setters into a new instance. toMessage writes every field back
 * to a builder, and toJson exports all of them except extra.
 */
package com.lanrelor.orion.hx.info;

import com.lanrelor.orion.hx.event.EventBase;
import com.lanrelor.orion.event.CpProto;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的CP信息，包括对应的ID，角色ID等
 */
public class AppInfoData extends EventBase {
	private String appId;	// 应用ID
	private String appVer;	// 应用版本
	private int cpChannelId;	// 渠道号
	private String packageName;	// 包名
	private int cpUserId;	// CP用户ID
	private String roleId;	// 游戏角色Id
	private String extra;	// 额外信息，不导出到Json
	
	public static AppInfoData fromMessage(CpProto.AppInfoMessage message) {
		AppInfoData data = new AppInfoData();
		// With a null message the returned instance keeps its defaults: 0 for cpChannelId and
		// cpUserId, and null for the strings.
		if (null != message) {
			data.setAppInfo(message.getAppId(), message.getAppVer(), message.getCpChannelId());
			data.setPackageInfo(message.getPackageName(), message.getExtra());
			data.setCpUserId(message.getCpUserId());
			data.setRoleId(message.getRoleId());
		}
		return data;
	}
	
	public CpProto.AppInfoMessage toMessage() {
		CpProto.AppInfoMessage.Builder builder = CpProto.AppInfoMessage.newBuilder();
		
		// Protobuf string setters reject null, which is why every string field here goes through
		// StringHelper.nullToEmpty first; the two ints are passed as they are.
		builder.setCpUserId(cpUserId);
		builder.setAppId(StringHelper.nullToEmpty(appId));
		builder.setAppVer(StringHelper.nullToEmpty(appVer));
		builder.setCpChannelId(cpChannelId);
		builder.setPackageName(StringHelper.nullToEmpty(packageName));
		// extra travels in the protobuf message but is deliberately absent from toJson below.
		builder.setExtra(StringHelper.nullToEmpty(extra));
		builder.setRoleId(StringHelper.nullToEmpty(roleId));
		
		return builder.build();
	}
	
	public AppInfoData setCpUserId(int cpUserId) {
		this.cpUserId = cpUserId;
		return this;
	}
	
	public AppInfoData setRoleId(String roleId) {
		this.roleId = roleId;
		return this;
	}
	
	public AppInfoData setPackageInfo(String packageName, String extra) {
		this.packageName = packageName;
		this.extra = extra;
		return this;
	}
	
	public AppInfoData setAppInfo(String appId, String appVer, int cpChannelId) {
		this.appId = appId;
		this.appVer = appVer;
		this.cpChannelId = cpChannelId;
		return this;
	}
	
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("appId", appId);
			object.put("appVer", appVer);
			object.put("cpChannelId", cpChannelId);
			object.put("packageName", packageName);
			object.put("cpUserId", cpUserId);
			object.put("roleId", roleId);
		} catch (JSONException e) {
			LogHelper.printStackTrace(e);
			// A failed put discards the keys already written and returns an empty object instead.
			object = new JSONObject();
		}
		return object;
	}
}
