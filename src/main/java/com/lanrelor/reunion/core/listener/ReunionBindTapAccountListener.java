/*
 * A bare success, otherwise a failure message string.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 绑定TapTap账号结果
 */
public interface ReunionBindTapAccountListener {
    void onSuccess();

    void onFailed(String msg);
}
