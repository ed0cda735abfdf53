/*
 * Three-way outcome with no data: agree, refuse, or already agreed.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 权限说明结果
 */
public interface ReunionPermissionListener {
    void onAgree();

    void onRefuse();

    void hasAgreed();
}
