/*
 * Receives one outcome: success with an integer type and a string result, failure with a code and
 * text, or an addiction-limit type.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

/**
 * 渠道登录结果
 */
public interface ChannelLoginListener {
    void onSuccess(int type, String result);

    void onFailed(int code, String result);

    void onAddictLimit(AddictLimitType addictLimitType);
}
