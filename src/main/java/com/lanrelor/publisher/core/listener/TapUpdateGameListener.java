/*
 * Only cancellation is reported; there is no success or error callback.
 */
package com.lanrelor.publisher.core.listener;

/**
 * TapTap更新游戏回调
 */
public interface TapUpdateGameListener {
    void onCancel();
}
