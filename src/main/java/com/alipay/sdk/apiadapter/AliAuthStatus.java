package com.alipay.sdk.apiadapter;

/**
 * <pre>
 * AliAuthStatus
 * <p/>
 * 功能： 授权状态常量
 * <p/>
 * </pre>
 */
public enum AliAuthStatus {
    /**
     * 授权成功
     */
    SUCCESS,
    /**
     * 用户点击返回到商户界面
     */
    USER_BACK,
    /**
     * 用户取消
     */
    USER_CANCEL,
    /**
     * 授权返回 code 为空
     */
    AUTH_CODE_NONE
}
