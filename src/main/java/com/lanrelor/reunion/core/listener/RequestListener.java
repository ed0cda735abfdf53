/*
 * Result of one network request; NetworkClient calls onFinish before either onSuccess with the
 * parsed IResponse or onFail.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.logic.IResponse;

/**
 * 单个请求结果
 */
public interface RequestListener {
    void onSuccess(IResponse response);

    void onFail(int errorCode, String message);

    void onFinish();
}
