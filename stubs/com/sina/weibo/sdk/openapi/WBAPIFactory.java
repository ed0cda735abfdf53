// Stand-in for the Weibo SDK (com.sina.weibo.sdk), playing the Weibo app for a user who approves: a share is
// published and its result comes back to the sharing activity's onActivityResult (then doResultIntent), as the
// app returns it; authorize answers with a generated uid and token.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.lang.reflect.Method;
import java.security.SecureRandom;

public class WBAPIFactory {
    public static final int SHARE_REQUEST_CODE = 10001;

    public static IWBAPI createWBAPI(Context context) {
        return new Api();
    }

    private static final class Api implements IWBAPI {
        private AuthInfo authInfo;
        private boolean logger;

        @Override
        public void registerApp(Context context, AuthInfo info, SdkListener listener) {
            if (info == null || TextUtils.isEmpty(info.getAppKey())) {
                listener.onInitFailure(new IllegalArgumentException("appKey is empty"));
                return;
            }
            authInfo = info;
            listener.onInitSuccess();
        }

        @Override
        public void setLoggerEnable(boolean enable) {
            logger = enable;
        }

        @Override
        public boolean isWBAppInstalled() {
            // Always true in this stub; the Weibo SDK checks whether the Weibo client is installed
            // on the device.
            return true;
        }

        @Override
        public void shareMessage(final Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            // Nothing is launched and clientOnly is ignored here; the Weibo SDK opens the Weibo
            // client, or a web page when that is allowed, for the user to confirm.
            final Intent data = new Intent();
            if (authInfo == null) {
                data.putExtra("_weibo_resp_errcode", 2).putExtra("_weibo_resp_errstr", "app not registered");
            } else if (message == null || (message.textObject == null || TextUtils.isEmpty(message.textObject.text))
                    && (message.imageObject == null || message.imageObject.imageData == null)
                    && (message.mediaObject == null || TextUtils.isEmpty(message.mediaObject.actionUrl))) {
                data.putExtra("_weibo_resp_errcode", 2).putExtra("_weibo_resp_errstr", "empty message");
            } else {
                data.putExtra("_weibo_resp_errcode", 0);
                if (logger) {
                    Log.d("WeiboSDK", "shared: " + (message.textObject != null ? message.textObject.text : "")
                            + (message.imageObject != null ? " +image" : "") + (message.mediaObject != null ? " " + message.mediaObject.actionUrl : ""));
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // The activity gets its result from a reflective onActivityResult call with
                    // request code 10001, not from a Weibo client that returns one.
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, SHARE_REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }

        @Override
        public void authorize(Activity activity, final WbAuthListener listener) {
            if (authInfo == null) {
                listener.onError(new UiError(-1, "app not registered", null));
                return;
            }
            // No login screen appears; the uid and token are generated here, while the Weibo SDK
            // gets them from the Weibo client or web authorization.
            SecureRandom random = new SecureRandom();
            StringBuilder uid = new StringBuilder("7");
            for (int i = 0; i < 9; i++) {
                uid.append(random.nextInt(10));
            }
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder hex = new StringBuilder();
            for (byte x : b) {
                hex.append(String.format("%02x", x));
            }
            final Oauth2AccessToken token = new Oauth2AccessToken(uid.toString(), "wbuser" + uid.substring(6),
                    "wbtoken-" + hex, "wbrefresh-" + hex, System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(token));
        }

        /**
         * Empty in this stub; in the Weibo SDK this call hands the authorization result back to
         * the listener.
         */
        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            // authorize answers its listener directly; no activity result belongs to it
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || !data.hasExtra("_weibo_resp_errcode")) {
                callback.onCancel();
                return;
            }
            int code = data.getIntExtra("_weibo_resp_errcode", 2);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr"), null));
            }
        }
    }
}
