/*
 * Four exclusive outcomes: success with an account id and auth info, cancel, a failure message, or
 * an anti-addiction limit typed by AddictLimitType.
 */
package com.lanrelor.publisher.core.listener;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.AddictLimitType;

/**
 * 登录回调
 */
public interface PublishLoginListener {
    void onSuccess(String accountId, UserAuthInfo userAuthInfo);

    void onCancel();

    void onFailed(String msg);

    void onAddictLimit(AddictLimitType addictLimitType);
}
