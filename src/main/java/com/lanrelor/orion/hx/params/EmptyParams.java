/*
 * Returns the first JSON object passed in as the event parameters, or a new empty object when
 * there is none. Any arguments after the first are ignored.
 */
package com.lanrelor.orion.hx.params;

import com.lanrelor.orion.hx.event.EventBuilder;

import org.json.JSONObject;

/**
 * 该事件没有自己的默认参数，直接返回传入的参数
 */
public class EmptyParams extends EventBuilder {

	@Override
	public JSONObject build(JSONObject... params) {
		JSONObject target = null;
		if (null != params && params.length > 0) {
			target = params[0];
		}
		if (target == null || target.length() == 0) {
			target = new JSONObject();
		}
		return target;
	}
}
