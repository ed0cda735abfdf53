/*
 * Logout event fields: login type and logout time, with chainable setters.
 */
package com.lanrelor.orion.hx.params;

/**
 * 登出事件：登录类型和登出时间
 */
public class LogoutParams extends FieldParams {

	public LogoutParams setLoginType(int loginType) {
		putField("loginType", loginType);
		return this;
	}

	public LogoutParams setTime(long time) {
		putField("logoutTime", time);
		return this;
	}
}
