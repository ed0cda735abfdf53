/*
 * Exit-event fields, with a chainable setter that stores the exit time.
 */
package com.lanrelor.orion.hx.params;

/**
 * 退出事件：退出时间
 */
public class AppExitParams extends FieldParams {

	public AppExitParams setExitTime(long exitTime) {
		putField("exitTime", exitTime);
		return this;
	}
}
