/*
 * Collects device identifiers, hardware and OS details, the network type and four environment
 * flags, and converts them to and from a DeviceProto.DeviceInfoMessage and into JSON. fromMessage
 * feeds a new instance through the chained setters, and toMessage writes every field plus fixed
 * defaults for the message fields this class does not keep. The fields are public, so they can
 * also be written directly, which bypasses setNetworkType and its rule that a stored -2 is never
 * replaced.
 */
package com.lanrelor.orion.hx.info;

import com.lanrelor.orion.hx.event.EventBase;
import com.lanrelor.orion.event.DeviceProto;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备的相关信息
 */
public class DeviceInfoData extends EventBase {
	public String clientId;	// 客户端ID
	public String imei;	// 手机国际码
	public String imei2;	// 第二个IMEI
	public String oaid;	// OAID
	public String mac;	// mac地址
	public String androidId;	// Android ID
	public int platform;	// 平台类型
	public String brand;	// 手机品牌
	public String osVer;	// 操作系统版本
	public String model;	// 设备型号
	/**
	 * Once this holds -2, setNetworkType leaves it unchanged; only a direct assignment to this
	 * public field can move it off -2.
	 */
	public int networkType;	// 当前联网类型
	public String ua;	// UA

	/**
	 * The four flags are plain ints copied to and from the message without interpretation.
	 */
	public int emulator;	// 模拟器标志
	public int ifRoot;	// root标志
	public int ifAdb;	// Adb标志
	public int ifHook;	// Hook标志
	
	/**
	 * 从序列化后的对象恢复
	 */
	public static DeviceInfoData fromMessage(DeviceProto.DeviceInfoMessage message) {
		DeviceInfoData data = new DeviceInfoData();
		if (null != message) {
			// setIds takes clientId, oaid, imei, imei2, mac, androidId in that order, which
			// differs from the field order above.
			data.setIds(message.getClientId(), message.getOaid(), message.getImei(), message.getImei2(), message.getMac(), message.getAndroidId());
			// setFlags takes emulator, ifAdb, ifHook, ifRoot; ifRoot comes last here though it is
			// declared before ifAdb.
			data.setFlags(message.getEmulator(), message.getIfAdb(), message.getIfHook(), message.getIfRoot());
			data.setPlatform(message.getPlatform());
			data.setOsVer(message.getOsVer());
			// On a new instance networkType starts at 0, so the -2 guard cannot block this first
			// assignment.
			data.setNetworkType(message.getNetworkType());
			data.setModel(message.getModel());
			data.setUa(message.getUa());
			data.setBrand(message.getBrand());
		}
		return data;
	}
	
	/**
	 * 序列化自身
	 */
	public DeviceProto.DeviceInfoMessage toMessage() {
		DeviceProto.DeviceInfoMessage.Builder builder = DeviceProto.DeviceInfoMessage.newBuilder();
		
		builder.setPlatform(platform);
		builder.setOsVer(StringHelper.nullToEmpty(osVer));
		builder.setBrand(StringHelper.nullToEmpty(brand));
		builder.setModel(StringHelper.nullToEmpty(model));
		builder.setImei(StringHelper.nullToEmpty(imei));
		builder.setImei2(StringHelper.nullToEmpty(imei2));
		builder.setOaid(StringHelper.nullToEmpty(oaid));
		builder.setMac(StringHelper.nullToEmpty(mac));
		builder.setAndroidId(StringHelper.nullToEmpty(androidId));
		builder.setNetworkType(networkType);
		builder.setClientId(StringHelper.nullToEmpty(clientId));
		builder.setUa(StringHelper.nullToEmpty(ua));
		builder.setIfHook(ifHook);
		builder.setIfAdb(ifAdb);
		builder.setIfRoot(ifRoot);
		builder.setEmulator(emulator);
		
		// 以下字段均填默认值
		builder.setReservedInfo("");
		builder.setPluginStatus(0);
		builder.setPluginFlag(0);
		builder.setPluginType(0);
		builder.setExtraInfo("");
		builder.setExtraFlag(0);
		builder.setRemark("");
		builder.setReservedFlag(0);
		builder.setLegacyTime(0L);
		builder.setLegacyValue(0L);
		builder.setLegacyText("");
		
		return builder.build();
	}
	
	/**
	 * 设置联网类型，如果当前类型为-2，则不再被更改为其他类型
	 */
	public DeviceInfoData setNetworkType(int networkType) {
		// 当前网络类型为-2时不被修改
		if (this.networkType == -2) {
			// Example: after setNetworkType(-2), a later setNetworkType(1) returns here and
			// getNetworkType still gives -2.
			return this;
		}
		
		this.networkType = networkType;
		return this;
	}
	
	/**
	 * 设置相关标志
	 */
	public DeviceInfoData setFlags(int emulator, int ifAdb, int ifHook, int ifRoot) {
		this.emulator = emulator;
		this.ifAdb = ifAdb;
		this.ifHook = ifHook;
		this.ifRoot = ifRoot;
		return this;
	}
	
	/**
	 * 设置品牌
	 */
	public DeviceInfoData setBrand(String brand) {
		this.brand = brand;
		return this;
	}
	
	/**
	 * 设置各种ID
	 */
	public DeviceInfoData setIds(String clientId, String oaid, String imei, String imei2, String mac, String androidId) {
		this.clientId = clientId;
		this.oaid = oaid;
		this.imei = imei;
		this.imei2 = imei2;
		this.mac = mac;
		this.androidId = androidId;
		return this;
	}
	
	/**
	 * 获取当前的网络类型
	 */
	public int getNetworkType() {
		return this.networkType;
	}
	
	/**
	 * 设置平台类型
	 */
	public DeviceInfoData setPlatform(int platform) {
		this.platform = platform;
		return this;
	}

	/**
	 * 设置设备型号
	 */
	public DeviceInfoData setModel(String model) {
		this.model = model;
		return this;
	}

	/**
	 * 设置系统版本
	 */
	public DeviceInfoData setOsVer(String osVer) {
		this.osVer = osVer;
		return this;
	}

	/**
	 * 导出为Json
	 */
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("imei", imei);
			object.put("imei2", imei2);
			object.put("oaid", oaid);
			object.put("mac", mac);
			object.put("androidId", androidId);
			object.put("clientId", clientId);
			object.put("platform", platform);
			object.put("brand", brand);
			object.put("osVer", osVer);
			object.put("model", model);
			object.put("networkType", networkType);
			object.put("ua", ua);
			object.put("emulator", emulator);
			object.put("ifRoot", ifRoot);
			object.put("ifAdb", ifAdb);
			object.put("ifHook", ifHook);
		} catch (JSONException e) {
			LogHelper.printStackTrace(e);
			// If any put throws, the partly built object is discarded and an empty one is
			// returned.
			object = new JSONObject();
		}
		return object;
	}

	/**
	 * 设置当前的应用Ua
	 */
	public DeviceInfoData setUa(String ua) {
		this.ua = ua;
		return this;
	}
}
