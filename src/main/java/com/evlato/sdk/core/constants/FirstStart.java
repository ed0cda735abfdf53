/*
 * Integer codes telling whether a launch is a first start and which kind.
 */
package com.evlato.sdk.core.constants;

public class FirstStart {

    public static final int NO = 0;

    public static final int YES = 1;

    /** 媒体切换第一次启动 */
    public static final int MEDIA_CHANGE = 2;

    /** 版本升级第一次启动 */
    public static final int APP_VER_CHANGE = 3;

}
