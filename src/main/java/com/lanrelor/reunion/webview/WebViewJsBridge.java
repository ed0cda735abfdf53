/*
 * Exposes closeWebView to page scripts as "AndroidInterface", the name under which WebViewActivity
 * registers it.
 */
package com.lanrelor.reunion.webview;

import android.webkit.JavascriptInterface;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.webview.WebViewHelper;

/**
 * javascript js调用android native的桥接者
 *
 */
public class WebViewJsBridge {

    private final WebViewActivity activity;

    public WebViewJsBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closeWebView() {
        try {
            activity.runOnUiThread(() -> {
                if (WebViewHelper.getWebViewListener() != null) {
                    WebViewHelper.getWebViewListener().onBack(WebViewHelper.getExtras());
                }
                activity.finish();
            });
        } catch (Exception e) {
            ReunionLog.debug("closeWebView:" + e.getMessage());
        }
    }
}
