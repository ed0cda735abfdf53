/*
 * A single onSwitch callback that receives a ReunionGameQuitListener as its argument.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 切换账号通知：游戏退出当前账号后调用 quitListener.onQuit()
 */
public interface ReunionSwitchAccountListener {
    void onSwitch(ReunionGameQuitListener quitListener);
}
