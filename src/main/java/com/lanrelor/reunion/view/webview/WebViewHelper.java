/*
 * Starts the in-app web page activity and keeps its state in static fields. open stores the
 * listener and extras, then startWebViewActivity picks the landscape or portrait activity and
 * passes the URL, JavaScript, toolbar and screen-on flags as intent extras. getWebViewListener and
 * getExtras hand the stored values back, so each open replaces them. renderHtmlLinks turns HTML
 * anchors in a TextView into spans whose click calls open. The outcome of the start attempt goes
 * to the listener and to EventTracker.
 */
package com.lanrelor.reunion.view.webview;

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

import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.event.EventCode;
import com.lanrelor.reunion.event.tracker.EventTracker;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * 通过该类加载webview的视图并打开
 *
 */
public class WebViewHelper {

    /**
     * Replaced on every open, including with null when a link from renderHtmlLinks is tapped.
     */
    private static JSONObject extras;

    public static JSONObject getExtras() {
        return extras;
    }

    /**
     * 在textview 设置内容标签
     */
    public static void renderHtmlLinks(final Activity activity, TextView textView, String sourceContent, final String colorName, final boolean enableJs) {
        // Only a SpannableStringBuilder result is processed; any other Spanned type leaves the
        // TextView unchanged.
        Spanned spanned = Html.fromHtml(sourceContent);
        if (spanned instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
            URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
            for (final URLSpan urlSpan : urlSpans) {
                // Start and end are read before removal, because getSpanStart returns -1 once the
                // span is detached.
                int start = spannableStringBuilder.getSpanStart(urlSpan);
                int end = spannableStringBuilder.getSpanEnd(urlSpan);
                String rawUrl = urlSpan.getURL();
                spannableStringBuilder.removeSpan(urlSpan);

                // The new span covers the same range, so the anchor text stays as it is while its
                // click and look change.
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Links open with no listener or extras, in the app's configured
                        // orientation, and so clear whatever an earlier open stored.
                        open(activity, false, urlSpan.getURL(), null, AppInfoHelper.getScreenOrientation(), null, enableJs, false);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The colour resource is looked up by name on every redraw, and the
                        // underline is removed.
                        ds.setColor(activity.getResources().getColor(RViewHelper.getColorIdByName(colorName)));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
            // LinkMovementMethod is what routes touches on the text to ClickableSpan.onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Stores the listener and extras before starting, so the new activity can read them back
     * through the static getters.
     */
    public static void open(Activity activity, boolean hideToolBar, String url, final ReunionWebViewListener webViewListener, int orientation, final JSONObject extras, boolean enableJs, boolean keepScreenOn) {
        WebViewHelper.webViewListener = webViewListener;
        WebViewHelper.extras = extras;
        startWebViewActivity(activity, hideToolBar, url, orientation, enableJs, keepScreenOn);
    }

    public static void openWebView(Activity activity, String url, ReunionWebViewListener webViewListener, int orientation, JSONObject extras) {
        // Shortcut for open with the toolbar shown, JavaScript on and keep-screen-on off.
        open(activity, false, url, webViewListener, orientation, extras, true, false);
    }

    /**
     * 设置webview 是否可以合 JavaScript
     */
    public static void setJavaScriptEnabled(boolean enable, WebView webView) {
        // A null WebView is ignored.
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(enable);
    }

    @Deprecated
    private static ReunionListener reunionListener;

    /**
     * Static: set by open, returned by getWebViewListener, and told of success or failure by
     * startWebViewActivity.
     */
    private static ReunionWebViewListener webViewListener;

    public static ReunionWebViewListener getWebViewListener(){
        return webViewListener;
    }

    private static void startWebViewActivity(Activity activity, boolean hideToolBar, String url, int orientation, boolean enableJs, boolean keepScreenOn) {
        try {
            if (activity == null) {
                ReunionLog.error("openWebView fail, activity is null!");
                return;
            }

            if (CommonUtil.isBlank(url)) {
                ReunionLog.error("openWebView fail, customUrl is null!");
                return;
            }

            // Any orientation value other than LAND's selects the portrait activity.
            boolean requestedLandscape = Orientation.LAND.getOrientation() == orientation;
            Intent intent = new Intent(activity, requestedLandscape ? BaseWebViewLand.class : BaseWebViewPort.class);
            intent.putExtra("webViewUrl", url);
            intent.putExtra("webViewEnableJs", enableJs);
            intent.putExtra("webViewHideToolBar", hideToolBar);
            intent.putExtra("webViewKeepScreenOn", keepScreenOn);
            activity.startActivity(intent);
            // The fade animations apply to the transition just started, so this call has to follow
            // startActivity.
            activity.overridePendingTransition(RViewHelper.getAnimIdByName("bp_anim_fade_in"), RViewHelper.getAnimIdByName("bp_anim_fade_out"));

            if (reunionListener != null) {
                reunionListener.onSuccess();
            }
            // Success means startActivity returned without throwing, not that the page loaded.
            if (webViewListener != null) {
                webViewListener.onSuccess();
                EventTracker.onComplete(EventCode.OPEN_WEBVIEW_SUCCESS.getCode());
            }
        } catch (Exception e) {
            // Any exception after the checks, including a failing startActivity, sends the same
            // localized message to whichever listeners are set and records OPEN_WEBVIEW_FAIL with
            // that message as errorMsg.
            ReunionLog.printStackTrace(e);
            if (reunionListener != null) {
                reunionListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
            }
            if (webViewListener != null) {
                webViewListener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("errorMsg", activity.getResources().getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
                }catch (Exception e2){
                    e2.printStackTrace();
                }
                EventTracker.onComplete(EventCode.OPEN_WEBVIEW_FAIL.getCode(), jsonObject.toString());
            }
        }
    }
}
