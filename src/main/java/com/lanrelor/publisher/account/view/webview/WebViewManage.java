/*
 * Shows one web dialog at a time and then restores the host activity's requested orientation.
 * ShowWebView runs only while the counter is zero. It records the activity, its current
 * orientation, the target value 1 (portrait) and the listener. It then posts to the main looper to
 * rotate and show EmWebViewDialogFragment. OnWebViewClosed lowers the counter and requests the
 * saved orientation again. Both steps rotate only when the two values differ and
 * ifCanSetOrientation allows it.
 */
package com.lanrelor.publisher.account.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrelor.publisher.core.listener.CommonListener;

public class WebViewManage {
    /**
     * Counts open dialogs; ShowWebView raises it only from 0, so it stays 0 or 1.
     */
    private static int mWebViewShown = 0;
    private static int mOldOrientation = -99;
    private static int mNewOrientation = -99;
    private static Activity mAcitivity = null;
    private static CommonListener webViewListener;

    public static CommonListener getWebViewListener() {
        return webViewListener;
    }

    @SuppressLint("WrongConstant")
    public static void OnWebViewClosed() {
        if (mWebViewShown > 0) {
            --mWebViewShown;

            if (mNewOrientation != mOldOrientation && ifCanSetOrientation(mAcitivity)) {
                mAcitivity.setRequestedOrientation(mOldOrientation);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public static void ShowWebView(Activity acitivity, final String lTitle, final String lUrl, CommonListener listener) {
        if (mWebViewShown == 0) {
            mWebViewShown++;

            mAcitivity = acitivity;
            mOldOrientation = acitivity.getRequestedOrientation();
            mNewOrientation = 1;
            webViewListener = listener;

            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (mNewOrientation != mOldOrientation && ifCanSetOrientation(mAcitivity)) {
                        mAcitivity.setRequestedOrientation(mNewOrientation);
                    }

                    EmWebViewDialogFragment mBuilder = new EmWebViewDialogFragment();
                    mBuilder.initWithUrl(lTitle, lUrl);
                    // The fragment tag is the orientation value as text, "1".
                    mBuilder.show(mAcitivity.getFragmentManager(), mNewOrientation + "");
                }
            }.sendEmptyMessage(0);
        }
    }

    private static boolean ifCanSetOrientation(Activity activity) {
        int target_sdk_version = activity.getApplicationInfo().targetSdkVersion;
        // Returns false only on Android 8.0 or 8.1 for apps targeting 8.1 or later; then the
        // orientation is never changed.
        return target_sdk_version < Build.VERSION_CODES.O_MR1 ||
                (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1);
    }
}
