/*
 * Opens the web page activity and turns HTML text into links that open it. openWebView checks its
 * inputs and stores the finish listener in a static slot. It then picks the landscape or portrait
 * activity and passes the URL and flags as extras, which BaseWebView reads in onCreate.
 * setTextWebView replaces each HTML link with a span. A tap on the span reports an event chosen by
 * the open dialog's id and the URL, then opens the URL through openWebView. The refresh methods
 * switch JavaScript on a WebView, from a flag or from a JSON key.
 */
package com.lanrelor.publisher.account.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.account.core.helper.UdeskHelper;
import com.lanrelor.publisher.core.listener.CommonListener;
import com.lanrelor.publisher.account.view.dialog.GaiaBaseDialog;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONObject;

public class WebViewHelper {
    /**
     * A single static slot. Every openWebView call that passes its checks overwrites it, including
     * with null from link clicks, and BaseWebView reads it when its back button or the back key
     * closes the page.
     */
    private static CommonListener webViewListener;

    /**
     * Read by BaseWebView when its back button or the back key closes the page.
     */
    public static CommonListener getWebViewListener() {
        return webViewListener;
    }

    /**
     * 打开WEBVIEW
     *
     * @param activity  acitivity
     * @param listener  监听H5 finish
     * @param customUrl 需要跳转的链接
     * @param screenOrientation 屏幕方向，1 为横屏
     */
    public static void openWebView(Activity activity, CommonListener listener, String customUrl, int screenOrientation, boolean enableJs, boolean newKfSystem) {

        // All exceptions, including a failed startActivity, are logged and not thrown on to the
        // caller.
        try {
            if (activity == null) {
                PublishLog.error("openWebView fail, activity is null!");
                return;
            }
            if (CommonUtil.isBlank(customUrl)) {
                PublishLog.error("openWebView fail, customUrl is null!");
                return;
            }

            // Stored only after both checks pass, so a rejected call keeps the previous listener.
            webViewListener = listener;
            // Only 1 selects BaseWebViewLand; any other value, for example 0 or 2, selects
            // BaseWebViewPort.
            boolean horizontal = 1 == screenOrientation;
            Class rCls = horizontal ? BaseWebViewLand.class : BaseWebViewPort.class;
            Intent intent = new Intent(activity, rCls);
            // BaseWebView.onCreate reads these keys; "webViewNewKfSystem" becomes its wNewCustomer
            // flag.
            intent.putExtra("webViewUrl", customUrl);
            intent.putExtra("webViewEnableJs", enableJs);
            intent.putExtra("webViewNewKfSystem", newKfSystem);
            activity.startActivity(intent);
            //进入一个activity时的动画效果
            activity.overridePendingTransition(RViewHelper.getAnimIdByName("gpa_anim_fade_in"), RViewHelper.getAnimIdByName("gpa_anim_fade_out"));
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * Null params or a missing "webViewEnableJs" key give false, so JavaScript is then switched
     * off.
     */
    public static void refreshWevViewJsEnable(JSONObject params, WebView vWebView) {
        boolean enable = false;
        if (params != null) {
            enable = params.optBoolean("webViewEnableJs");
        }

        refreshWevViewJsEnable(enable, vWebView);
    }

    public static void refreshWevViewJsEnable(boolean enable, WebView vWebView) {
        // A null WebView is ignored.
        if (vWebView == null)  {
            return;
        }
        vWebView.getSettings().setJavaScriptEnabled(enable);
    }

    public static void setTextWebView(final Activity activity, TextView tv_txt2, String txt, final String urlColorName) {

        // Spans can be swapped in place only on a SpannableStringBuilder; any other result returns
        // early and leaves tv_txt2 unchanged.
        CharSequence charSequence = Html.fromHtml(txt);
        SpannableStringBuilder spannableStringBuilder = null;
        if (charSequence instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) charSequence;
        } else {
            return;
        }

        int end = spannableStringBuilder.length();
        // The span array is taken before the loop, so removing spans inside it doesn't change what
        // is visited.
        URLSpan[] urls = spannableStringBuilder.getSpans(0, end, URLSpan.class);
        for (URLSpan urlSpan : urls) {
            // Start and end are read before removeSpan, because afterwards the builder no longer
            // knows this span's range.
            int start = spannableStringBuilder.getSpanStart(urlSpan);
            int next = spannableStringBuilder.getSpanEnd(urlSpan);
            final String url = urlSpan.getURL();

            spannableStringBuilder.removeSpan(urlSpan);
            ClickableSpan click_span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each dialog-id block below is checked on its own, and within a block the
                    // first matching URL picks the event. The ids come from
                    // GaiaBaseDialog.getCurrentDialog at tap time, not when the text was set.
                    AppPckConfig appPckConfig = AppInfoHelper.getAppPckConfig();
                    boolean enableJs = false;
                    boolean newCustomer = false;
                    if (24 == GaiaBaseDialog.getCurrentDialog()) {
                        //[个人中心]点击链接
                        if (appPckConfig.getYhxyUrl().equals(url)) {
                            ReportHelper.reportEvent("PersonalCenterClickAgreement");
                        } else if (appPckConfig.getYszcUrl().equals(url)) {
                            ReportHelper.reportEvent("PersonalCenterClickPrivacy");
                        } else if (appPckConfig.getChildProtectUrl().equals(url)) {
                            ReportHelper.reportEvent("PersonalCenterClickChildProtect");
                        } else if (appPckConfig.getShareSdkUrl().equals(url)) {
                            ReportHelper.reportEvent("PersonalCenterClickShareSDK");
                        } else if (appPckConfig.getPersonalInfoUrl().equals(url)) {
                            ReportHelper.reportEvent("PersonalCenterClickUserDataCollect");
                        }
                    }

                    if (55 == GaiaBaseDialog.getCurrentDialog()) {
                        //[账号管理]点击链接
                        if (appPckConfig.getYhxyUrl().equals(url)) {
                            ReportHelper.reportEvent("AccountManageClickAgreement");
                        } else if (appPckConfig.getYszcUrl().equals(url)) {
                            ReportHelper.reportEvent("AccountManageClickPrivacy");
                        } else if (appPckConfig.getChildProtectUrl().equals(url)) {
                            ReportHelper.reportEvent("AccountManageClickChildProtect");
                        } else if (appPckConfig.getShareSdkUrl().equals(url)) {
                            ReportHelper.reportEvent("AccountManageClickShareSDK");
                        } else if (appPckConfig.getPersonalInfoUrl().equals(url)) {
                            ReportHelper.reportEvent("AccountManageClickUserDataCollect");
                        }
                    }

                    if (20 == GaiaBaseDialog.getCurrentDialog()) {
                        //点击隐私协议
                        if (appPckConfig.getYhxyUrl().equals(url)) {
                            ReportHelper.reportEvent("PrivacyClickAgreement");
                        } else if (appPckConfig.getYszcUrl().equals(url)) {
                            ReportHelper.reportEvent("PrivacyClickPrivacy");
                        } else if (appPckConfig.getChildProtectUrl().equals(url)) {
                            ReportHelper.reportEvent("PrivacyClickChildProtect");
                        } else if (appPckConfig.getShareSdkUrl().equals(url)) {
                            ReportHelper.reportEvent("PrivacyClickShareSDK");
                        } else if (appPckConfig.getPersonalInfoUrl().equals(url)) {
                            ReportHelper.reportEvent("PrivacyClickUserDataCollect");
                        }
                    }

                    //[注销账号]点击客服
                    if (64 == GaiaBaseDialog.getCurrentDialog()) {
                        if (appPckConfig.getAccountDeleteUrl().equals(url)) {
                            ReportHelper.reportEvent("DelAccountSecurityCheckClickCust");
                        }
                    }

                    // Left empty when no appeal case below matches.
                    String event = "";
                    //需要跳转H5
                    if (CommonUtil.isNotBlank(url) && url.contains("helpdesk.example")) {
                        enableJs = true;

                       //点击申诉
                       switch (GaiaBaseDialog.getCurrentDialog()) {
                            case 18:
                                //[短信登陆]点击申诉
                                event = "MobileLoginGetVcodeClickAppeal";
                                break;
                            case 74:
                                //[密码登陆]点击申诉
                                event = "MobilePwdLoginClickAppeal";
                                break;
                            case 70:
                                //[换绑手机]点击申诉
                                event = "MobileUpdateCheckOldClickAppeal";
                                break;
                            default:
                                event = "";
                        }
                        ReportHelper.reportEvent(event);
                    }

                    //打开UDESK 聊天对话
                    if (CommonUtil.isNotBlank(url) && url.equals(UdeskHelper.generateGaiaUdeskUrl())) {
                        enableJs = true;
                        newCustomer = true;
                    }

                    // Passing null overwrites any listener stored by an earlier openWebView call.
                    // The orientation comes from the app's package config.
                    openWebView(activity, null, url, AppInfoHelper.getAppPckConfig().getScreenOrientation(), enableJs, newCustomer);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colours the link with the named color resource and removes the default
                    // underline.
                    ds.setColor(activity.getResources().getColor(RViewHelper.getColorIdByName(urlColorName)));
                    ds.setUnderlineText(false);
                }
            };

            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the link's start becomes part of the
            // link, while text at its end does not.
            spannableStringBuilder.setSpan(click_span, start, next, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tv_txt2.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_txt2.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
