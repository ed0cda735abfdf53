/*
 * b.share reports every outcome through these two methods, including a user cancel.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 分享回调
 */
public interface PublishShareListener {
    void onSuccess();

    void onFailed(String msg);
}
