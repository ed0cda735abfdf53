/*
 * The only callback passes a PublishGameQuitListener along with the switch event.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 切换账号(强制下线)回调
 */
public interface PublishSwitchAccountListener {
    void onSwitch(PublishGameQuitListener quitListener);
}
