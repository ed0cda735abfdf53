/*
 * A single onCancel callback, with no arguments and no other outcome.
 */
package com.lanrelor.reunion.core.listener;

/**
 * TapTap更新游戏
 */
public interface TapUpdateGameListener {
    void onCancel();
}
