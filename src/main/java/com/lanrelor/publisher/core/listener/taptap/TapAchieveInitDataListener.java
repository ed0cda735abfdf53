/*
 * Two outcomes: onSuccess, or onError with a code and a message.
 */
package com.lanrelor.publisher.core.listener.taptap;

/**
 * TapTap成就数据初始化回调
 */
public interface TapAchieveInitDataListener {
    void onSuccess();

    void onError(int code, String msg);
}
