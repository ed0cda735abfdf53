/*
 * Identity-auth event fields. Time checking and type checking are separate calls from the setters:
 * setTime stores any value, while validate only checks identityType.
 */
package com.lanrelor.orion.hx.params;

import com.lanrelor.orion.hx.exception.ParamException;
import com.lanrelor.sdk.core.utils.StringHelper;
import com.lanrelor.sdk.core.utils.TimeHelper;

/**
 * 实名认证事件：认证时间和认证类型
 */
public class IdentityParams extends FieldParams {
	private String identityType;

	/**
	 * Static, so a caller can reject a bad time before building, with the same TimeHelper rule as
	 * MobileBindParams.checkBindTime.
	 */
	public static void checkTime(long time) {
		if (!TimeHelper.isValidTime(time)) {
			throw new ParamException(String.format("identityTime(%s) is invalid.", time));
		}
	}

	public IdentityParams setTime(long time) {
		putField("identityTime", time);
		return this;
	}

	public IdentityParams setIdentityType(String identityType) {
		this.identityType = identityType;
		putField("identityType", identityType);
		return this;
	}

	/**
	 * Throws until setIdentityType has been given a non-empty value. It returns this so it can end
	 * a setter chain.
	 */
	public IdentityParams validate() {
		if (StringHelper.isRealEmpty(identityType)) {
			throw new ParamException("identityType isEmpty.");
		}
		return this;
	}
}
