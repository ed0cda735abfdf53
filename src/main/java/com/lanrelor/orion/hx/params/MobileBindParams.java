/*
 * Phone-binding event fields, plus static checks a caller can run before setting them. The setters
 * themselves store values unchecked.
 */
package com.lanrelor.orion.hx.params;

import com.lanrelor.orion.hx.exception.ParamException;
import com.lanrelor.sdk.core.utils.TimeHelper;

/**
 * 绑定手机事件：手机号（加密后）和绑定时间
 */
public class MobileBindParams extends FieldParams {

	/** 11 位、1 开头的手机号 */
	public static void checkPhone(String phone) {
		// matches() needs the whole string to fit, so spaces or a country prefix fail; \d accepts
		// only ASCII digits, and null fails.
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new ParamException(String.format("phone(%s) is invalid.", phone));
		}
	}

	/**
	 * Uses the same TimeHelper rule as IdentityParams.checkTime.
	 */
	public static void checkBindTime(long bindTime) {
		if (!TimeHelper.isValidTime(bindTime)) {
			throw new ParamException(String.format("bindTime(%s) is invalid.", bindTime));
		}
	}

	public MobileBindParams setPhone(String phone) {
		putField("phone", phone);
		return this;
	}

	public MobileBindParams setBindTime(long bindTime) {
		putField("bindTime", bindTime);
		return this;
	}
}
