/*
 * b maps onError codes into a formatted WeChat share failure message.
 */
package com.lanrelor.publisher.core.listener.wx;

/**
 * 微信分享回调
 */
public interface WxShareListener {
    void onSuccess();

    void onError(int code);
}
