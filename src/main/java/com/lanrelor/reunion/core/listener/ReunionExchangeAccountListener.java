/*
 * Three outcomes with no data: success, a failure message, or a cancel.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 切换账号结果
 */
public interface ReunionExchangeAccountListener {
    void onSuccess();

    void onFailed(String msg);

    void onCancel();
}
