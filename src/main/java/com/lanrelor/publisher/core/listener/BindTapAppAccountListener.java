/*
 * Two outcomes only: onSuccess with no data, or onFailed with a message.
 */
package com.lanrelor.publisher.core.listener;

/**
 * TapTap账号绑定结果
 */
public interface BindTapAppAccountListener {
    void onSuccess();

    void onFailed(String msg);
}
