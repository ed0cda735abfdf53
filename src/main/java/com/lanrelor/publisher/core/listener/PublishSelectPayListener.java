/*
 * onConfirm returns the chosen payment type as an int code.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 选择支付方式回调
 */
public interface PublishSelectPayListener {
    void onConfirm(int infullType);

    void onCancel();

    void onFailed(String msg);
}
