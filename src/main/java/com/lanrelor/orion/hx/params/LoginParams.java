/*
 * Login event fields. Each chainable setter stores one key, and the int flags can be made from
 * booleans with ActivateUtils.toFlag.
 */
package com.lanrelor.orion.hx.params;

/**
 * 登录事件
 */
public class LoginParams extends FieldParams {

	public LoginParams setLoginTime(long loginTime) {
		putField("loginTime", loginTime);
		return this;
	}

	public LoginParams setLastGameLoginTime(long lastGameLoginTime) {
		putField("lastGameLoginTime", lastGameLoginTime);
		return this;
	}

	public LoginParams setGameRegTime(long gameRegTime) {
		putField("gameRegTime", gameRegTime);
		return this;
	}

	public LoginParams setLoginType(int loginType) {
		putField("loginType", loginType);
		return this;
	}

	public LoginParams setLoginFrom(int loginFrom) {
		putField("loginFrom", loginFrom);
		return this;
	}

	public LoginParams setFirstLogin(int firstLogin) {
		putField("firstLogin", firstLogin);
		return this;
	}

	public LoginParams setShowSafeAlert(int showSafeAlert) {
		putField("showSafeAlert", showSafeAlert);
		return this;
	}

	public LoginParams setUserName(String userName) {
		putField("userName", userName);
		return this;
	}
}
