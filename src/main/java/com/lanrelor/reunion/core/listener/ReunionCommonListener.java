/*
 * A single onFinish signal, with no data and no error path.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 完成通知
 */
public interface ReunionCommonListener {
    void onFinish();
}
