/*
 * Reports whether the user confirmed.
 */
package com.lanrelor.publisher.account.callback;

/**
 * 确认结果回调
 */
public interface ConfirmCallback {
    void onResult(boolean isConfirm);
}
