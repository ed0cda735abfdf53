/*
 * Success carries no data; an error carries an int code and a message.
 */
package com.lanrelor.publisher.core.listener.taptap;

/**
 * TDS解绑回调
 */
public interface TDSUnboundListener {
    void onSuccess();

    void onError(int code, String msg);
}
