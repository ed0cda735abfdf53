/*
 * Builds event parameters by adding the roleId and the extraKey entry from its constructor to the
 * caller's first JSON object, or to a new object when none is given.
 */
package com.lanrelor.orion.hx.params;

import com.lanrelor.orion.hx.event.EventBuilder;
import com.lanrelor.sdk.core.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数包含一个roleId，以及一个额外的键值
 */
public class RoleIdParams extends EventBuilder {
	private String roleId;	// 当前角色ID
	private String extraKey;	// 事件携带的额外的键名
	
	public RoleIdParams(String roleId, String extraKey) {
		this.roleId = roleId;
		this.extraKey = extraKey;
	}

	@Override
	public JSONObject build(JSONObject... params) {
		JSONObject target = null;
		if (null != params && params.length > 0) {
			target = params[0];
		}
		// A non-empty first argument is changed in place and returned, so the caller's own object
		// gains these keys.
		if (target == null || target.length() == 0) {
			target = new JSONObject();
		}
		
		try {
			target.put("roleId", roleId);	// 设置roleId
			target.put(extraKey, extraKey);	// 设置额外的对应键值
		} catch (JSONException e) {
			LogHelper.printStackTrace(e);
			// A failed put drops both the caller's entries and the ones just added, returning an
			// empty object.
			target = new JSONObject();
		}
		return target;
	}
}
