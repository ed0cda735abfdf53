/*
 * A bare success, otherwise an error message string.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 角色信息上报结果
 */
public interface ReunionGameRoleListener {
    void onSuccess();

    void onFailed(String errorMsg);
}
