/*
 * Result of one request in a group: a BaseResponse, or a code and a message, plus a separate
 * onFinish signal.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.net.BaseResponse;

/**
 * 请求组执行结果
 */
public interface RequestCallback {
    void onSuccess(BaseResponse response);

    void onFail(int errorCode, String message);

    void onFinish();
}
