/*
 * Two-way outcome with no data: agree or refuse.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 用户同意/拒绝
 */
public interface UserOperateListener {
    void onAgree();

    void onRefuse();
}
