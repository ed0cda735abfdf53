/*
 * Key names for the last pay channel used and for whether WebView may run JavaScript.
 */
package com.lanrelor.publisher.pay.core.constant;

public class Constants {

    /**
     * 上次支付渠道
     */
    public static final String KEY_LAST_PAY_TYPE = "keyLastPayType";

    /**
     * WebView是否允许使用JS脚本
     */
    public static final String WEB_VIEW_ENABLE_JS = "webViewEnableJs";

}
