/*
 * Single no-argument callback that signals completion, with no distinction between success and
 * failure.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 通用完成回调
 */
public interface CommonListener {
    void onFinish();
}
