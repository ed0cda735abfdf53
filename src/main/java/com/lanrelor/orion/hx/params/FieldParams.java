/*
 * Base for the event parameter classes: subclasses record named values with putField, and build
 * merges them into the caller's JSON object or into a new one. An empty or missing target is
 * replaced, so only a non-empty caller object is changed in place.
 */
package com.lanrelor.orion.hx.params;

import com.lanrelor.orion.hx.event.EventBuilder;
import com.lanrelor.sdk.core.utils.LogHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件自带字段的公共部分：build 时把字段写进传入的参数（为空时新建），和 RoleIdParams 一样
 */
public abstract class FieldParams extends EventBuilder {
	/**
	 * LinkedHashMap keeps insertion order. Setting the same key again replaces the value but keeps
	 * its first position.
	 */
	private final Map<String, Object> fields = new LinkedHashMap<>();

	protected void putField(String key, Object value) {
		fields.put(key, value);
	}

	@Override
	public JSONObject build(JSONObject... params) {
		JSONObject target = null;
		if (null != params && params.length > 0) {
			target = params[0];
		}
		// An empty caller object is not reused, so it is left unchanged.
		if (target == null || target.length() == 0) {
			target = new JSONObject();
		}
		try {
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				// For example, a target of {"a":1} plus roleId gives {"a":1,"roleId":...}. With
				// org.json, a null value removes that key instead of storing it.
				target.put(field.getKey(), field.getValue());
			}
		} catch (JSONException e) {
			LogHelper.printStackTrace(e);
			// On failure the fields already written stay in the caller's object, but an empty
			// object is returned.
			target = new JSONObject();
		}
		return target;
	}
}
