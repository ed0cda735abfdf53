/*
 * Parameter name for the authentication type and its two values, login and register.
 */
package com.evlato.sdk.core.constants;

public class UserAuthType {

    /** 认证类型参数名 */
    public static final String AUTH_TYPE = "authType";

    /** 登录 */
    public static final int LOGIN = 0;
    /** 注册 */
    public static final int REGISTER = 1;

}
