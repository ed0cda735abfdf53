/*
 * Single-method callback fired when the floating window is tapped; it passes isClose.
 */
package com.lanrelor.publisher.account.core.listener;

/**
 * 悬浮窗点击回调
 */
public interface FloatingListener {
    void onClick(boolean isClose);
}
