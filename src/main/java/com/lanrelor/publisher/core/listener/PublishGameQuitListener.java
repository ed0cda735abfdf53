/*
 * Single callback that receives the Activity involved in quitting.
 */
package com.lanrelor.publisher.core.listener;

import android.app.Activity;

/**
 * 游戏退出回调
 */
public interface PublishGameQuitListener {
    void onQuit(Activity activity);
}
