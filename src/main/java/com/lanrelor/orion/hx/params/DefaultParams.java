/*
 * Passes a caller-supplied JSON object through as the event parameters, or supplies a new empty
 * one. Only the first argument is looked at; any further ones are ignored.
 */
package com.lanrelor.orion.hx.params;

import com.lanrelor.orion.hx.event.EventBuilder;

import org.json.JSONObject;

/**
 * 默认的事件参数，如果传入了参数则直接返回该参数
 */
public class DefaultParams extends EventBuilder {

	@Override
	public JSONObject build(JSONObject... params) {
		JSONObject target = null;
		if (null != params && params.length > 0) {
			target = params[0];
		}
		// A null or empty first argument is replaced by a new object, so the result is never null.
		if (target == null || target.length() == 0) {
			target = new JSONObject();
		}
		return target;
	}
}
