/*
 * Heartbeat fields, with a chainable setter for the activity state.
 */
package com.lanrelor.orion.hx.params;

/**
 * 心跳事件：当前前后台状态
 */
public class HeartBeatParams extends FieldParams {

	public HeartBeatParams setActivityState(int activityState) {
		putField("activityState", activityState);
		return this;
	}
}
