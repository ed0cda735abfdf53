/*
 * Full-screen WebView page whose URL and JavaScript flag come from the launch intent extras
 * "webViewUrl" and "webViewEnableJs". onCreate inflates the layout, reads the extras, then runs
 * initView and initClickListener, in that order. The back and refresh buttons close or reload the
 * page. For file uploads, the chrome client stores the page's callback and opens the system
 * chooser. onActivityResult then resolves the picked item to a local file and delivers it, or
 * answers every pending callback with null.
 */
package com.lanrelor.publisher.pay.view.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrelor.publisher.account.view.webview.WebViewHelper;
import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.pay.view.BaseActivity;
import com.lanrelor.publisher.utils.ButtonUtils;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.FileUtils;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.File;

public class BaseWebView extends BaseActivity {

    /**
     * This request code links the chooser opened by showFileChooser to its result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 100;

    private Button btn_back;

    private TextView txt_title;

    private Button btn_refresh;

    private WebView wView;

    private String wUrl;

    private boolean wEnableJs;

    private String mCameraFilePath;

    /**
     * This holds the array callback from onShowFileChooser until a result arrives; it is delivered
     * on the Lollipop-and-later branch.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;

    /**
     * This holds the single-Uri callback from the openFileChooser overloads; it is delivered on
     * the pre-Lollipop branch.
     */
    private ValueCallback mUploadCallBack;

    private class ActivityListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A fast repeated tap on the same button is dropped, so one double tap cannot trigger
            // two reloads.
            if (ButtonUtils.isFastDoubleClick(id)) {
                return;
            }

            if (btn_back.getId() == id) {
                finish();
            } else if (btn_refresh.getId() == id) {
                wView.reload();
            }
        }

    }

    /**
     * Each pending callback is answered with null, meaning no file was chosen, and then forgotten,
     * so a later chooser starts with nothing pending.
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

        ActivityListener activityListener = new ActivityListener();

        btn_back.setOnClickListener(activityListener);
        btn_refresh.setOnClickListener(activityListener);
    }

    private void initView() {
        btn_back = findViewByName("gpi_custom_btn_back");
        txt_title = findViewByName("gpi_custom_title");

        btn_refresh = findViewByName("gpi_custom_btn_refresh");

        wView = findViewByName("gpi_custom_wView");

        wView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For a blank URL, returning false leaves the WebView to handle the load itself.
                if (CommonUtil.isBlank(url)) {
                    return false;
                }

                // Web links stay inside this WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // Any other scheme is handed to an external app through ACTION_VIEW. If no
                    // activity can take it, the exception is logged and false returns the URL to
                    // the WebView.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        PublishLog.printStackTrace(e);
                        return false;
                    }
                }
            }
        });

        wView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the header text each time one is received.
                txt_title.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits this page to answering filePathCallback later, either in
                // onActivityResult or in clearUploadMessage.
                mUploadCallBackAboveL = filePathCallback;

                showFileChooser();

                return true;
            }

            // The openFileChooser overloads carry no @Override. They only store the callback for
            // the single-Uri path and open the same chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadCallBack = valueCallback;

                showFileChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadCallBack = valueCallback;

                showFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadCallBack = valueCallback;

                showFileChooser();
            }
        });

        // The JavaScript setting is applied before the first loadUrl, so the first page loads with
        // it.
        WebViewHelper.refreshWevViewJsEnable(wEnableJs, wView);

        // With no URL extra, nothing is loaded and the page stays blank.
        if (!CommonUtil.isBlank(wUrl)) {
            wView.loadUrl(wUrl);
        }

        wView.getSettings().setDomStorageEnabled(true);
    }

    private void showFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the choices to content that can
        // be opened as a stream.
        i.setType("*/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "上传图片");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A cancelled chooser or an empty result yields null, which leads to the camera-file
            // fallback or to clearUploadMessage.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();

            if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    //通知系统相册刷新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            if (result != null) {
                String path = FileUtils.getPath(this, result);

                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);

                    if (file.exists() && file.isFile()) {
                        Uri newUri = Uri.fromFile(file);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (null != mUploadCallBackAboveL && newUri != null) {
                                mUploadCallBackAboveL.onReceiveValue(new Uri[]{newUri});
                                mUploadCallBackAboveL = null;
                                // Returning here skips clearUploadMessage, which would otherwise
                                // answer the same callback a second time with null.
                                return;
                            }
                        } else {

                            if (null != mUploadCallBack && newUri != null) {
                                mUploadCallBack.onReceiveValue(newUri);
                                mUploadCallBack = null;
                                return;
                            }
                        }
                    }
                }
            }

            clearUploadMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the page only once there is no earlier
        // page.
        if (wView.canGoBack()) {
            wView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewByName looks views up in it.
        setContentView(RViewHelper.getLayoutIdByName("gpi_base_webview"));

        wUrl = getIntent().getStringExtra("webViewUrl");

        wEnableJs = getIntent().getBooleanExtra("webViewEnableJs", false);

        initView();

        initClickListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
