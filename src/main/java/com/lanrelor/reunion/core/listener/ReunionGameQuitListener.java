/*
 * A single onQuit signal with no arguments.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 游戏退出当前账号后的通知
 */
public interface ReunionGameQuitListener {
    void onQuit();
}
