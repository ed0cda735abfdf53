/*
 * onSuccess returns the check status with a title, description, token and extra JSON; onError
 * returns only a message.
 */
package com.lanrelor.publisher.core.listener.taptap;

import org.json.JSONObject;

/**
 * TapTap防沉迷充值限额检查回调
 */
public interface TapTapCheckInfullLimitListener {
    void onSuccess(boolean status, String title, String description, String token, JSONObject extra);

    void onError(String msg);
}
