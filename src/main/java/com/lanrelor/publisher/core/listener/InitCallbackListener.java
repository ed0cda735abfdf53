/*
 * Reports config loading as one boolean; no failure reason is passed.
 */
package com.lanrelor.publisher.core.listener;

/**
 * 初始化(加载应用配置)结果回调
 */
public interface InitCallbackListener {
    void onResult(boolean result);
}
