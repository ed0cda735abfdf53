/*
 * Success returns a TDSUser; cancel is kept separate from errors, which carry a code and a
 * message.
 */
package com.lanrelor.publisher.core.listener.taptap;

import com.lanrelor.publisher.core.bean.TDSUser;

/**
 * TDS登录回调
 */
public interface TDSLoginListener {
    void onSuccess(TDSUser tdsUser);

    void onCancel();

    void onError(int code, String msg);
}
