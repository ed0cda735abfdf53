/*
 * Builds event parameters by adding a switchTime value and the extraKey entry to the caller's
 * first JSON object, or to a new one. The two chained setters should be called before build, since
 * an unset switchTime is written as 0 and extraKey is otherwise null.
 */
package com.lanrelor.orion.hx.params;

import com.lanrelor.orion.hx.event.EventBuilder;
import com.lanrelor.sdk.core.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该事件可以设置时间属性
 */
public class SwitchTimeParams extends EventBuilder {
	private long switchTime;	// 事件的时间属性
	private String extraKey;	// 事件携带的额外键名
	
	public SwitchTimeParams setSwitchTime(long switchTime) {
		this.switchTime = switchTime;
		return this;
	}
	
	public SwitchTimeParams setExtraKey(String extraKey) {
		this.extraKey = extraKey;
		return this;
	}

	@Override
	public JSONObject build(JSONObject... params) {
		JSONObject target = null;
		if (null != params && params.length > 0) {
			target = params[0];
		}
		// When a non-empty object is passed, it is the same instance that is modified and
		// returned.
		if (target == null || target.length() == 0) {
			target = new JSONObject();
		}
		
		try {
			target.put("switchTime", switchTime);	// 设置时间
			target.put(extraKey, extraKey);	// 设置对应的额外键名
		} catch (JSONException e) {
			LogHelper.printStackTrace(e);
			// On a JSONException everything, including the caller's original entries, is replaced
			// by an empty object.
			target = new JSONObject();
		}
		return target;
	}
}
