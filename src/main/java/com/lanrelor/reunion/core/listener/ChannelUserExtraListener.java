/*
 * Delivers a UserExtraInfo on success, or an integer error code with its message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.UserExtraInfo;

/**
 * 渠道用户附加信息结果
 */
public interface ChannelUserExtraListener {
    void onSuccess(UserExtraInfo extraInfo);

    void onFailed(int errorCode, String errorMsg);
}
