/*
 * b converts onError codes into a formatted Weibo failure message.
 */
package com.lanrelor.publisher.core.listener.weibo;

/**
 * 微博分享回调
 */
public interface WbShareListener {
    void onSuccess();

    void onError(int code);
}
