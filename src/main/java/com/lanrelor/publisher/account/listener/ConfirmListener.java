/*
 * Callback with separate methods for the confirm and cancel outcomes.
 */
package com.lanrelor.publisher.account.listener;

/**
 * 确认/取消回调
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
