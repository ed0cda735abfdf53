/*
 * End of a login: success with account id, auth info and login type, a cancel, or an addiction
 * limit.
 */
package com.lanrelor.publisher.account.callback;

import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.constant.AddictLimitType;

/**
 * 登录流程回调
 */
public interface LoginCallback {
    void onSuccess(String currAccountId, UserAuthInfo accountInfo, int loginType);

    void onCancel();

    void onAddictLimit(AddictLimitType addictLimitType);
}
