/*
 * Plain enum with no fields; callers compare the values directly.
 */
package com.lanrelor.publisher.core.constant;

/**
 * 实名认证发起方式：DIALOG 实名弹框，ALI_PAY 支付宝认证，SELECT 由用户选择，ID_INFO_CHECK 直接校验传入的实名信息
 */
public enum RealNameStartWay {
    DIALOG,
    ALI_PAY,
    SELECT,
    ID_INFO_CHECK
}
