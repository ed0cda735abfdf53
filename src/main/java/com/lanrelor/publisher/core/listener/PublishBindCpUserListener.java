/*
 * Three outcomes: the bound user's auth info, a user cancel, or a failure message.
 */
package com.lanrelor.publisher.core.listener;

import com.lanrelor.publisher.core.bean.UserAuthInfo;

/**
 * 绑定游戏用户回调
 */
public interface PublishBindCpUserListener {
    void onSuccess(UserAuthInfo userAuthInfo);

    void onCancel();

    void onFailed(String msg);
}
