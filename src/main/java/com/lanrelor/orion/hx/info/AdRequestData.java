/*
 * Carries the three ad-request fields (SDK version, media id, ad options) and converts them to and
 * from an AdProto.AdRequestMessage and into JSON. fromMessage fills a new instance through
 * setAdInfo, toMessage builds the message from the fields, and toJson exports the same three
 * fields.
 */
package com.lanrelor.orion.hx.info;

import com.lanrelor.orion.hx.event.EventBase;
import com.lanrelor.orion.event.AdProto;
import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求广告时需要上报的通用信息
 */
public class AdRequestData extends EventBase {
	private String sdkVer;	// SDK版本
	private int mediaId;	// 媒体Id
	private String adOptions;	// 额外的请求参数
	
	public static AdRequestData fromMessage(AdProto.AdRequestMessage message) {
		AdRequestData data = new AdRequestData();
		// A null message gives an instance with mediaId 0 and null strings rather than throwing.
		if (null != message) {
			data.setAdInfo(message.getMediaId(), message.getSdkVer(), message.getAdOptions());
		}
		return data;
	}
	
	public AdProto.AdRequestMessage toMessage() {
		AdProto.AdRequestMessage.Builder builder = AdProto.AdRequestMessage.newBuilder();
		
		builder.setSdkVer(StringHelper.nullToEmpty(sdkVer));
		builder.setMediaId(mediaId);
		// The error code is always sent as 0 and is not stored in this class, so fromMessage does
		// not read it back.
		builder.setErrorCode(0);
		builder.setAdOptions(adOptions);
		
		return builder.build();
	}
	
	public AdRequestData setAdInfo(int mediaId, String sdkVer, String adOptions) {
		this.mediaId = mediaId;
		this.sdkVer = sdkVer;
		this.adOptions = adOptions;
		return this;
	}
	
	/**
	 * 导出为Json
	 */
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("mediaId", mediaId);
			object.put("sdkVer", sdkVer);
			object.put("adOptions", adOptions);
		} catch (JSONException e) {
			LogHelper.printStackTrace(e);
			// If any put fails, the partly filled object is replaced by an empty one, so callers
			// never get a partial export.
			object = new JSONObject();
		}
		return object;
	}
}
