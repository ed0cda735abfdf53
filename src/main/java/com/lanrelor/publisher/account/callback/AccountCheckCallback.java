/*
 * Result of checking for a cached account.
 */
package com.lanrelor.publisher.account.callback;

/**
 * 账号检查(拉取缓存账号)回调
 */
public interface AccountCheckCallback {
    void onSuccess();

    void onFailed(String msg);
}
