/*
 * Result of creating a guest account.
 */
package com.lanrelor.publisher.account.callback;

/**
 * 创建(游客)账号回调
 */
public interface CreateUserCallback {
    void onSuccess();

    void onFail(String msg);
}
