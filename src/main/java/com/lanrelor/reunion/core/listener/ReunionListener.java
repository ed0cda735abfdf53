/*
 * A bare success, otherwise a failure message string.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 通用成功/失败结果
 */
public interface ReunionListener {
    void onSuccess();

    void onFailed(String msg);
}
