/*
 * Register event fields, all fixed at construction.
 */
package com.lanrelor.orion.hx.params;

/**
 * 注册事件：注册时间、注册类型和用户名
 */
public class RegisterParams extends FieldParams {

	public RegisterParams(long regTime, int regType, String userName) {
		putField("regTime", regTime);
		putField("regType", regType);
		putField("userName", userName);
	}
}
