package com.lanrelor.reunion.webview;

import android.webkit.JavascriptInterface;

import com.lanrelor.reunion.utils.ReunionLog;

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
                if (WebViewLauncher.getWebViewListener() != null) {
                    WebViewLauncher.getWebViewListener().onBack(WebViewLauncher.getExtras());
                }
                activity.finish();
            });
        } catch (Exception e) {
            ReunionLog.debug("closeWebView:" + e.getMessage());
        }
    }
}
