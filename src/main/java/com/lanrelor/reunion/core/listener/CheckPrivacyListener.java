/*
 * Three-way outcome with no data: agree, refuse, or the already-agreed case.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 隐私协议检查结果
 */
public interface CheckPrivacyListener {
    void onAgree();

    void onRefuse();

    void hasAgreed();
}
