/*
 * Shows a full-screen web page whose URL, JavaScript setting and reporting flag come from intent
 * extras. onCreate reads the extras. initView then wires the WebView clients and starts the load,
 * and initClickListener hooks up the header buttons. For a file input, the chrome client keeps the
 * page's callback and opens the system chooser. onActivityResult turns the picked item into a file
 * Uri for that callback, or answers null. Closing by the back button, or by the back key once
 * history is used up, tells the listener held by WebViewHelper and finishes with a fade.
 */
package com.lanrelor.publisher.account.view.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.core.listener.CommonListener;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.pay.view.BaseActivity;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.FileUtils;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.File;

/**
 * 类描述：内嵌网页Web 全屏
 */

public class BaseWebView extends BaseActivity {
    /**
     * Ties the startActivityForResult call in showFileChooser to its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 100; //选择文件（上传的意义）
    /**
     * Camera capture path tried by onActivityResult when the chooser returns no data Uri; a null
     * or empty value skips that fallback.
     */
    private String mCameraFilePath;
    /**
     * A pending callback must be answered once, with a Uri or null; every answering path nulls the
     * field afterwards so the next chooser starts clean.
     */
    private ValueCallback mUploadCallBack; // 5.0以下的回调
    private ValueCallback<Uri[]> mUploadCallBackAboveL; // 5.0及以上的回调

    private Button btn_back;
    private TextView txt_title;
    private Button btn_refresh;
    private WebView wView;

    private String wUrl;
    /**
     * Taken from the "webViewEnableJs" extra and applied in initView before the first load.
     */
    private boolean wEnableJs = false;
    /**
     * Set from the "webViewNewKfSystem" extra; when true, page shows and cancels are reported.
     */
    private boolean wNewCustomer = false;
    /**
     * Makes onPageFinished report "AuthPageShow" at most once per initView, although it fires for
     * every page and redirect that finishes.
     */
    private boolean mPageLoaded = false;

    /**
     * Answering null tells the WebView that nothing was picked, so the page's file input can be
     * used again.
     */
    private void clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }

    private void initClickListener() {
        ActivityListener listener = new ActivityListener();
        btn_back.setOnClickListener(listener);
        btn_refresh.setOnClickListener(listener);
    }

    private class ActivityListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Debounces repeated taps on the same view id.
            if (ButtonUtils.isFastDoubleClick(id)) {
                return;
            }
            // The listener is told before finish, and the cancel event is reported after it.
            if (btn_back.getId() == id) {
                CommonListener webViewListener = WebViewHelper.getWebViewListener();
                if (webViewListener != null) {
                    webViewListener.onFinish();
                }
                finish();
                if (wNewCustomer) {
                    ReportHelper.reportEvent("AuthPageCancel");
                }
            } else if (btn_refresh.getId() == id) {
                PublishLog.i("refresh");
                wView.reload();
            }
        }
    }

    private void initView() {
        mPageLoaded = false;
        btn_back = (Button) findViewByName("gpa_web_view_btn_back");
        txt_title = (TextView) findViewByName("gpa_web_view_title");
        btn_refresh = (Button) findViewByName("gpa_web_view_btn_refresh");

        wView = (WebView) findViewByName("gpa_web_view_wView");
        WebViewClient wc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself handle a blank URL.
                if (CommonUtil.isBlank(url)) {
                    return false;
                }
                // http and https pages stay in this WebView. Any other scheme, such as "tel:123",
                // goes to the system through ACTION_VIEW. If no app takes it, the exception is
                // logged and false hands it back to the WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    PublishLog.printStackTrace(e);
                }
                return false;
            }
        };
        wView.setWebViewClient(wc);

        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title is shown in the header TextView.
                txt_title.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means the callback will be answered later, in onActivityResult.
                // fileChooserParams is not read, and the chooser always asks for any type.
                mUploadCallBackAboveL = filePathCallback;
                showFileChooser();
                return true;
            }

            // These three overloads carry no @Override. They are routed to the pre-Lollipop
            // callback, just as onShowFileChooser feeds the newer one.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadCallBack = uploadMsg;
                showFileChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadCallBack = valueCallback;
                showFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadCallBack = uploadMsg;
                showFileChooser();
            }
        };

        // This client replaces wc, so it hands links on to wc.
        wView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return wc.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only set when reporting is on, so without wNewCustomer the flag stays false.
                if (!mPageLoaded && wNewCustomer) {
                    ReportHelper.reportEvent("AuthPageShow");
                    mPageLoaded = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are only logged; the page stays as the WebView shows it.
                PublishLog.i("WebView error: " + error.toString());
            }
        });

        wView.setWebChromeClient(wvcc);
        // JavaScript is set before loadUrl so the first page runs with the requested setting.
        WebViewHelper.refreshWevViewJsEnable(wEnableJs, wView);

        // A blank URL leaves the WebView empty, with only the header working.
        if (!CommonUtil.isBlank(wUrl)) {
            wView.loadUrl(wUrl);
        }
        wView.getSettings().setDomStorageEnabled(true);
    }

    private void showFileChooser() {
        // Asks for any openable item of any MIME type, wrapped in a chooser with a fixed title.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_TITLE, "上传图片");
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    public void finish() {
        // Every close path goes through here, so each one gets the fade-out.
        super.finish();
        //关闭一个Activity时的动画效果
        overridePendingTransition(RViewHelper.getAnimIdByName("gpa_anim_fade_in"), RViewHelper.getAnimIdByName("gpa_anim_fade_out"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A cancelled pick or a missing intent gives null here, which leads to the camera
            // fallback or to clearUploadMessage.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // Only used when the chooser gave nothing. The media scan broadcast makes the saved
            // photo show up in the gallery.
            if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            if (result != null) {
                String filePath = FileUtils.getPath(this, result);
                if (!TextUtils.isEmpty(filePath)) {
                    File uploadFile = new File(filePath);
                    if (uploadFile.exists() && uploadFile.isFile()) {
                        Uri uploadFileUri = Uri.fromFile(uploadFile);
                        // The running SDK picks the callback: Lollipop and later use only
                        // mUploadCallBackAboveL, and older versions use only mUploadCallBack.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadCallBackAboveL != null && uploadFileUri != null) {
                                mUploadCallBackAboveL.onReceiveValue(new Uri[]{uploadFileUri});
                                mUploadCallBackAboveL = null;
                                // Returning skips clearUploadMessage, which would otherwise answer
                                // the callback a second time.
                                return;
                            }
                        } else {
                            if (mUploadCallBack != null && uploadFileUri != null) {
                                mUploadCallBack.onReceiveValue(uploadFileUri);
                                mUploadCallBack = null;
                                return;
                            }
                        }
                    }
                }

            }
            // Any path that delivered no file answers the pending callbacks with null.
            clearUploadMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first walks back through the WebView's history and closes the page only
        // when none is left.
        if (wView.canGoBack()) {
            wView.goBack();
        } else {
            // Closing by the back key tells the listener as the back button does.
            CommonListener webViewListener = WebViewHelper.getWebViewListener();
            if (webViewListener != null) {
                webViewListener.onFinish();
            }
            finish();
            if (wNewCustomer) {
                ReportHelper.reportEvent("AuthPageCancel");
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must be set before initView, because findViewByName looks the views up in it.
        setContentView(RViewHelper.getLayoutIdByName("gpa_web_view"));
        // These keys match the extras put by WebViewHelper.openWebView.
        wUrl = getIntent().getStringExtra("webViewUrl");
        wEnableJs = getIntent().getBooleanExtra("webViewEnableJs", false);
        wNewCustomer = getIntent().getBooleanExtra("webViewNewKfSystem", false);
        PublishLog.i("wUrl:" + wUrl + ",wEnableJs: " + wEnableJs + ", wNewCustomer: " + wNewCustomer);

        // initView must run first, because initClickListener uses the buttons it assigns.
        initView();
        initClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
