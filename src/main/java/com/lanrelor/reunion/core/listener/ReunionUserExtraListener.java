/*
 * Delivers a UserExtraInfo on success, otherwise a failure message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.UserExtraInfo;

/**
 * 用户附加信息结果
 */
public interface ReunionUserExtraListener {
    void onSuccess(UserExtraInfo info);

    void onFailed(String msg);
}
