/*
 * Hosts a WebView configured from launch-intent extras. onCreate reads the URL and flags, then
 * runs findViews, bindListeners and setupWebView in that order, because the listeners and web
 * clients need the views to exist first. Links with http or https stay in the WebView, and other
 * schemes are handed to the system. A page's file-input request is held in filePathCallback,
 * served by a chooser started with request code 100, and answered in onActivityResult. Leaving
 * through the toolbar, the back key or the script bridge notifies the listener held by
 * WebViewHelper, passing its extras.
 */
package com.lanrelor.reunion.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.event.EventCode;
import com.lanrelor.reunion.event.tracker.EventTracker;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.FileUtils;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.BaseActivity;
import com.lanrelor.reunion.view.webview.WebViewHelper;

import java.io.File;

public class WebViewActivity extends BaseActivity {

    private Button backButton;
    private Button refreshButton;
    private TextView titleView;
    private WebView webView;

    private String url;
    private boolean enableJs;
    private boolean hideToolBar;
    private boolean keepScreenOn;

    /**
     * Pending file-chooser callbacks for the page; each one is answered at most once here and then
     * cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;
    private String cameraPath;

    /**
     * Answers any pending callback with null, which the page sees as a cancelled selection, then
     * drops it so a later result cannot answer it a second time.
     */
    private void resetFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    private void bindListeners() {
        ToolbarClickListener listener = new ToolbarClickListener();
        backButton.setOnClickListener(listener);
        refreshButton.setOnClickListener(listener);
    }

    /**
     * Views are looked up by resource name, so they all depend on the rn_custom_activity layout;
     * with hideToolBar set, only rn_container is hidden.
     */
    private void findViews() {
        RelativeLayout containerLayout = (RelativeLayout) findViewByName("rn_container");
        backButton = (Button) findViewByName("rn_custom_btn_back");
        titleView = (TextView) findViewByName("rn_custom_title");
        refreshButton = (Button) findViewByName("rn_custom_btn_refresh");
        webView = (WebView) findViewByName("rn_custom_wView");
        if (hideToolBar) {
            containerLayout.setVisibility(View.GONE);
        }
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        WebViewJsBridge jsBridge = new WebViewJsBridge(this);
        webView.addJavascriptInterface(jsBridge, "AndroidInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a blank URL lets the WebView handle that navigation itself.
                if (CommonUtil.isBlank(url)) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ReunionLog.printStackTrace(e);
                    }
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the toolbar title in step with the loaded page's title.
                titleView.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Replaces any earlier pending callback; returning true commits to answering this
                // one later, which onActivityResult does.
                WebViewActivity.this.filePathCallback = filePathCallback;
                WebViewActivity.this.openFileChooser();
                return true;
            }

        });
        WebViewHelper.setJavaScriptEnabled(enableJs, webView);
        if (!CommonUtil.isBlank(url)) {
            webView.loadUrl(url);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setKeepScreenOn(keepScreenOn);
    }

    private class ToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Repeated taps on the same button within ButtonUtils' interval are dropped.
            if (ButtonUtils.isFastDoubleClick(id)) {
                return;
            }
            if (backButton.getId() == id) {
                // The activity always finishes; the listener call and the WEBVIEW_BACK event
                // happen only when a listener is registered, and the event carries the extras'
                // toString or null.
                finish();
                if (WebViewHelper.getWebViewListener() != null) {
                    WebViewHelper.getWebViewListener().onBack(WebViewHelper.getExtras());
                    EventTracker.onComplete(EventCode.WEBVIEW_BACK.getCode(), WebViewHelper.getExtras() == null? null: WebViewHelper.getExtras().toString());
                }
            } else if (refreshButton.getId() == id) {
                webView.reload();
            }
        }
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        // Wrapped in ACTION_CHOOSER so the user picks the source app; request code 100 must match
        // the check in onActivityResult.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "\u4e0a\u4f20\u56fe\u7247");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        startActivityForResult(chooserIntent, 100);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Uri result = null;
            // The picked URI is used only with RESULT_OK, so a cancelled pick leaves result null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            // Falls back to the file at cameraPath when nothing was picked and that file exists,
            // and asks the media scanner to index it.
            if (result == null && !TextUtils.isEmpty(cameraPath)) {
                File cameraFile = new File(cameraPath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            if (result != null) {
                // Resolves the URI to a path and re-wraps it as a file URI; anything that does not
                // resolve to an existing regular file falls through to resetFileCallbacks.
                String path = FileUtils.getPathFromUri(this, result);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        result = Uri.fromFile(file);
                        if (filePathCallback != null && result != null) {
                            filePathCallback.onReceiveValue(new Uri[]{result});
                            filePathCallback = null;
                            return;
                        }
                    }
                }
            }

            // Reached on every outcome that delivered no file, so the page still gets its null
            // answer.
            resetFileCallbacks();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only when that history is empty does it close,
        // with the same notification as the toolbar back button.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            if (WebViewHelper.getWebViewListener() != null) {
                WebViewHelper.getWebViewListener().onBack(WebViewHelper.getExtras());
                EventTracker.onComplete(EventCode.WEBVIEW_BACK.getCode(), WebViewHelper.getExtras() == null? null: WebViewHelper.getExtras().toString());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RViewHelper.getLayoutIdByName("rn_custom_activity"));

        // Missing extras leave url null, so no page is loaded, and every flag false.
        this.url = getIntent().getStringExtra("webViewUrl");
        this.enableJs = getIntent().getBooleanExtra("webViewEnableJs", false);
        this.hideToolBar = getIntent().getBooleanExtra("webViewHideToolBar", false);
        this.keepScreenOn = getIntent().getBooleanExtra("webViewKeepScreenOn", false);

        findViews();
        bindListeners();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detaching the WebView before stopLoading and destroy means the destroyed view is no
            // longer in the layout; the field is then nulled.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
