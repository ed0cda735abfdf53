/*
 * A string result on success, an integer code and text on failure, or an addiction-limit type.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

/**
 * 游客（随机账号）登录结果
 */
public interface RandomLoginListener {
    void onSuccess(String result);

    void onFailed(int code, String result);

    void onAddictLimit(AddictLimitType addictLimitType);
}
