/*
 * Two-way choice with no data: exit or cancel.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 退出游戏确认结果
 */
public interface ReunionExitGameListener {
    void onExit();

    void onCancel();
}
