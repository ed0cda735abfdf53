/*
 * Success, a failure message, or an integer progress value passed through onProcess.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 带进度的任务结果
 */
public interface ReunionProcessListener {
    void onSuccess();

    void onFailed(String msg);

    void onProcess(int process);
}
