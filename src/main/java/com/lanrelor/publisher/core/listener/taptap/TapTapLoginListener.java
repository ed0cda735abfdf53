/*
 * Success hands back the token as JSON; cancel and error are reported separately.
 */
package com.lanrelor.publisher.core.listener.taptap;

import org.json.JSONObject;

/**
 * TapTap登录回调
 */
public interface TapTapLoginListener {
    void onSuccess(JSONObject tokenJson);

    void onCancel();

    void onError(int code, String msg);
}
