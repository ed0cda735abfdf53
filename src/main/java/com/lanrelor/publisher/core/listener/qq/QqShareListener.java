/*
 * b wraps this listener and turns onError codes into a formatted QQ failure message.
 */
package com.lanrelor.publisher.core.listener.qq;

/**
 * QQ分享回调
 */
public interface QqShareListener {
    void onSuccess();

    void onError(int code);
}
