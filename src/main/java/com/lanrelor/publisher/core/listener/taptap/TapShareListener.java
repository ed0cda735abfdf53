/*
 * b turns onError codes into a formatted TapTap failure text.
 */
package com.lanrelor.publisher.core.listener.taptap;

/**
 * TapTap分享回调
 */
public interface TapShareListener {
    void onSuccess();

    void onError(int code);
}
