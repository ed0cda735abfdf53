/*
 * Wraps the Tencent SDK object for QQ login and for sharing images and links to QQ chats and
 * QZone. init creates one shared instance that later calls reuse, and getInstance returns null
 * before init. Each login or share stores its caller's listener and a fresh BaseUiListener in
 * fields, so only the latest request's callbacks can be reached. The host activity must forward
 * its results through onActivityResult, which passes them to that latest BaseUiListener. Login
 * outcomes reach QqLoginListener as onSuccess or an integer error code, while share listeners get
 * onSuccess as soon as the share request is started.
 */
package com.tencent.open.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.lanrelor.publisher.core.listener.qq.QqLoginListener;
import com.lanrelor.publisher.core.listener.qq.QqShareListener;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQHelper {
    /**
     * Marks a BaseUiListener as handling login; only listeners of this type forward results to
     * mLoginCallback.
     */
    private static final int QQ_UI_LOGIN = 1;
    private static final int QQ_UI_SHARE = 2;
    /**
     * 4 * 1024 * 1024 bytes.
     */
    private static final int IMG_LIMIT_SIZE = 4194304;
    private Tencent mTencent;
    private QqLoginListener mLoginCallback;
    private QqShareListener mShareCallback;
    private BaseUiListener mBaseUiListener;
    private static QQHelper mQQHelper;
    /**
     * Set only together with mQQHelper in init, so it is true exactly when the shared instance
     * exists.
     */
    private static boolean mInitedFlag;

    public QQHelper(Context context, String qqAppId) {
        try {
            // If either call throws, mTencent stays null, and doLogin and logout then return
            // without doing anything.
            Tencent.setIsPermissionGranted(true, Build.MODEL);
            this.mTencent = Tencent.createInstance(qqAppId, context, context.getPackageName());
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }

    }

    public static void init(Context context, String qqAppId) {
        // Synchronized so that concurrent first calls create only one instance; later calls, even
        // with another app id, are ignored.
        synchronized(QQHelper.class) {
            if (mQQHelper == null) {
                mQQHelper = new QQHelper(context, qqAppId);
                mInitedFlag = true;
            }
        }
    }

    public static boolean isInited() {
        return mInitedFlag;
    }

    public static QQHelper getInstance() {
        return mQQHelper;
    }

    public void doLogin(Activity activity, QqLoginListener callback) {
        if (activity != null && callback != null && this.mTencent != null) {
            // Reached only when an instance built with the public constructor is used before init,
            // which is reported as error code 0.
            if (!mInitedFlag) {
                callback.onError(0);
                return;
            }

            // An existing valid session is reported at once with the stored open id and token, and
            // no login screen is opened.
            if (this.mTencent.isSessionValid()) {
                callback.onSuccess(this.mTencent.getOpenId(), this.mTencent.getAccessToken());
            } else {
                // The callback and a login-type listener are stored before login starts, because
                // the result arrives later through onActivityResult.
                this.mLoginCallback = callback;
                this.mBaseUiListener = new BaseUiListener(QQ_UI_LOGIN, "QQ登录");
                if (!this.mTencent.isQQInstalled(activity)) {
                    this.mTencent.login(activity, "all", this.mBaseUiListener, true);
                } else {
                    this.mTencent.login(activity, "all", this.mBaseUiListener);
                }
            }

        }
    }

    public void logout(Activity activity) {
        if (this.mTencent != null && activity != null) {
            this.mTencent.logout(activity);
        }
    }

    public void shareImgQQ(Activity activity, String imgPath, QqShareListener callback) {
        // The listener is stored before the install check, so onError(0) also goes to it when QQ
        // is not installed. onSuccess is called right after shareToQQ returns, and BaseUiListener
        // only logs share outcomes.
        this.mShareCallback = callback;
        if (!this.mTencent.isQQInstalled(activity)) {
            this.mShareCallback.onError(0);
        } else {
            // A large image is replaced by the path of a compressed copy; if compression fails,
            // the original path is kept.
            imgPath = FileUtils.compressImg(imgPath, IMG_LIMIT_SIZE);
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imgPath);
            // Same bundle as shareImgQZone except cflag, which is 2 here and 1 there.
            params.putInt("cflag", 2);
            this.mBaseUiListener = new BaseUiListener(QQ_UI_SHARE, "QQ会话分享图片");
            this.mTencent.shareToQQ(activity, params, this.mBaseUiListener);
            this.mShareCallback.onSuccess();
        }

    }

    public void shareUrlQQ(Activity activity, String title, String summary, String targetUrl, String imgUrl, QqShareListener callback) {
        this.mShareCallback = callback;
        if (!this.mTencent.isQQInstalled(activity)) {
            this.mShareCallback.onError(0);
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            // The image key is added only for a non-blank imgUrl, and then only after compression.
            if (CommonUtil.isNotBlank(imgUrl)) {
                imgUrl = FileUtils.compressImg(imgUrl, IMG_LIMIT_SIZE);
                params.putString("imageUrl", imgUrl);
            }

            params.putInt("cflag", 2);
            this.mBaseUiListener = new BaseUiListener(QQ_UI_SHARE, "QQ会话分享链接");
            this.mTencent.shareToQQ(activity, params, this.mBaseUiListener);
            this.mShareCallback.onSuccess();
        }

    }

    public void shareImgQZone(Activity activity, String imgPath, QqShareListener callback) {
        this.mShareCallback = callback;
        if (!this.mTencent.isQQInstalled(activity)) {
            this.mShareCallback.onError(0);
        } else {
            imgPath = FileUtils.compressImg(imgPath, IMG_LIMIT_SIZE);
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imgPath);
            params.putInt("cflag", 1);
            this.mBaseUiListener = new BaseUiListener(QQ_UI_SHARE, "QQ空间分享图片");
            this.mTencent.shareToQQ(activity, params, this.mBaseUiListener);
            this.mShareCallback.onSuccess();
        }

    }

    public void shareUrlQZone(Activity activity, String title, String summary, String targetUrl, String imgUrl, QqShareListener callback) {
        this.mShareCallback = callback;
        if (!this.mTencent.isQQInstalled(activity)) {
            this.mShareCallback.onError(0);
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            if (CommonUtil.isNotBlank(imgUrl)) {
                imgUrl = FileUtils.compressImg(imgUrl, IMG_LIMIT_SIZE);
                // QZone takes imageUrl as a list, so the single compressed path is wrapped in an
                // ArrayList; this request sets no cflag.
                ArrayList<String> imageUrls = new ArrayList();
                imageUrls.add(imgUrl);
                params.putStringArrayList("imageUrl", imageUrls);
            }

            this.mBaseUiListener = new BaseUiListener(QQ_UI_SHARE, "QQ空间分享链接");
            this.mTencent.shareToQzone(activity, params, this.mBaseUiListener);
            this.mShareCallback.onSuccess();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whichever BaseUiListener the latest login or share created; if none has
        // been created, the listener passed is null.
        Tencent.onActivityResultData(requestCode, resultCode, data, this.mBaseUiListener);
    }

    /**
     * Bridges SDK callbacks to the stored listeners. Every outcome is logged with operateName, but
     * only login-type listeners call mLoginCallback, with error codes 1 for cancel, 2 for an SDK
     * error, 3 for an unreadable login response and 4 for a warning.
     */
    private class BaseUiListener implements IUiListener {
        private int operateUiType;
        private String operateName;

        public BaseUiListener(int operateUiType, String operateName) {
            this.operateUiType = operateUiType;
            this.operateName = operateName;
        }

        @Override
        public void onComplete(Object response) {
            PublishLog.debug(String.format("%s完成", this.operateName));

            try {
                if (QQ_UI_LOGIN == this.operateUiType) {
                    // A response that is not a JSONObject throws here and ends in the catch as
                    // error 3.
                    JSONObject result = (JSONObject)response;
                    String qqOpenId = result.optString("openid");
                    String accessToken = result.optString("access_token");
                    String expiresIn = result.optString("expires_in");
                    // The open id, token and expiry are stored on mTencent before the callback, so
                    // the shared instance keeps the new session for later calls.
                    QQHelper.this.mTencent.setOpenId(qqOpenId);
                    QQHelper.this.mTencent.setAccessToken(accessToken, expiresIn);
                    QQHelper.this.mLoginCallback.onSuccess(qqOpenId, accessToken);
                }
            } catch (Exception e) {
                if (QQ_UI_LOGIN == this.operateUiType) {
                    QQHelper.this.mLoginCallback.onError(3);
                }
            }

        }

        @Override
        public void onError(UiError e) {
            PublishLog.debug(String.format("%s失败，失败原因：%s", this.operateName, e.toString()));
            if (QQ_UI_LOGIN == this.operateUiType) {
                QQHelper.this.mLoginCallback.onError(2);
            }

        }

        @Override
        public void onCancel() {
            PublishLog.debug(String.format("%s取消", this.operateName));
            if (QQ_UI_LOGIN == this.operateUiType) {
                QQHelper.this.mLoginCallback.onError(1);
            }

        }

        @Override
        public void onWarning(int warningCode) {
            PublishLog.debug(String.format("%s onWarning : %d", this.operateName, warningCode));
            if (QQ_UI_LOGIN == this.operateUiType) {
                QQHelper.this.mLoginCallback.onError(4);
            }

        }
    }
}
