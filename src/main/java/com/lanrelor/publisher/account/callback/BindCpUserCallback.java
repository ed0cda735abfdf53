/*
 * Result of binding a game user: the bound auth info, or a cancel.
 */
package com.lanrelor.publisher.account.callback;

import com.lanrelor.publisher.core.bean.UserAuthInfo;

/**
 * 绑定游戏用户流程回调
 */
public interface BindCpUserCallback {
    void onSuccess(UserAuthInfo accountInfo);

    void onCancel();
}
