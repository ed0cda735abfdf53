/*
 * Reports a single boolean result through one onFinish call.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 通过/不通过结果
 */
public interface FlagListener {
    void onFinish(boolean success);
}
