/*
 * Start-event fields, with the start time fixed at construction.
 */
package com.lanrelor.orion.hx.params;

/**
 * 启动事件：启动时间
 */
public class AppStartParams extends FieldParams {

	public AppStartParams(long startTime) {
		putField("startTime", startTime);
	}
}
