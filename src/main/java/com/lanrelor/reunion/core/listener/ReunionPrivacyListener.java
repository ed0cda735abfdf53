/*
 * Two-way outcome with no data: agree or refuse.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 隐私协议结果
 */
public interface ReunionPrivacyListener {
    void onAgree();

    void onRefuse();
}
