/*
 * Wraps a single IWXAPI instance for login, payment and sharing. init creates the instance once
 * and registers the app id; until then getInstance returns null. doLogin and doPay store their
 * listener and send a request, and the answer arrives later; for login it comes through
 * WXEntryActivity calling onLoginResp, which reports to the stored listener and clears it. Only
 * one login listener and one pay listener are kept, so a new request replaces any earlier pending
 * one. The share methods report success as soon as sendReq accepts the request.
 */
package com.tencent.mm.opensdk.apiadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.wx.WxLoginListener;
import com.lanrelor.publisher.core.listener.wx.WxPayListener;
import com.lanrelor.publisher.core.listener.wx.WxShareListener;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.FileUtils;
import com.lanrelor.publisher.utils.PublishLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信助手类
 * 压力原则：
 * （1）、尺寸最大不超过3M
 * 缩略图：不超过64K
 * 微信分享：
 * scene:WXSceneSession  scene:WXSceneTimeline
 */

public class WXHelper {

    /**
     * 3 MiB, or 3,145,728 bytes; the size target passed when compressing shared images.
     */
    public static final int IMG_LIMIT_SIZE = 1024 * 1024 * 3;

    /**
     * 64 KiB, or 65,536 bytes; the size target passed for thumbnails.
     */
    public static final int THUMB_LIMIT_SIZE = 1024 * 64;

    /**
     * Set only by init, together with the singleton; an instance made directly through the public
     * constructor leaves it false, so its share and login calls report error 0.
     */
    private static boolean mInitedFlag = false;

    private static WXHelper mWXHelper;
    private IWXAPI mWXApi;
    private WxPayListener mPayCallback;
    private WxLoginListener mLoginCallback;

    public WXHelper(Context context, String appId) {
        mWXApi = WXAPIFactory.createWXAPI(context, appId, false);
        mWXApi.registerApp(appId);
    }

    private boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean checkAppInstalled() {
        return mWXApi.isWXAppInstalled();
    }

    private boolean checkSupportWxShare(WxShareListener callback) {
        if (!mInitedFlag) {
            // Error 0 covers both an uninitialised helper and a missing app; the callback must not
            // be null.
            callback.onError(0);
            return false;
        }
        if (!checkAppInstalled()) {
            callback.onError(0);
            return false;
        }
        return true;
    }

    // 微信版本是否支持通过 FileProvider 分享文件
    private boolean checkVersionValid() {
        // Checked against a fixed API level; when the check fails, getShareImgPath shares a plain
        // file path instead of a content URI.
        return mWXApi.getWXAppSupportAPI() >= 0x27000D00;
    }

    private String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            String packageName = context.getPackageName();
            // The provider authority is the package name, so the manifest's FileProvider must
            // declare that authority, otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, packageName, file);
            // Read access is granted only to the receiving app's package.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    public static WXHelper getInstance() {
        return mWXHelper;
    }

    private String getShareImgPath(Context context, String absoluteImgPath) {
        // A path already inside the external files directory is used as it is; any other path is
        // appended to that directory, so it must begin with a separator.
        String filesDir = String.valueOf(context.getExternalFilesDir(null));
        String imgPath = absoluteImgPath.startsWith(filesDir) ? absoluteImgPath : filesDir + absoluteImgPath;
        // A content URI is used only when both the app's supported API and Android 7.0 (API 24) or
        // later allow it; otherwise the path itself is returned.
        boolean isVersionValid = checkVersionValid() && checkAndroidNotBelowN();
        return isVersionValid ? getFileUri(context, new File(imgPath)) : imgPath;
    }

    public static void init(Context context, String appId) {
        synchronized (WXHelper.class) {
            // Only the first call builds the instance; later calls keep it, even when they pass a
            // different app id.
            if (mWXHelper == null) {
                mWXHelper = new WXHelper(context, appId);
                mInitedFlag = true;
            }
        }
    }

    public static boolean isInited() {
        return mInitedFlag;
    }

    public boolean checkSupportWxPay() {
        return checkAppInstalled() && mWXApi.getWXAppSupportAPI() >= 0x22000001;
    }

    public void doLogin(WxLoginListener wxLoginListener) {
        // Stored before the checks, so after an early failure the listener stays set until a
        // response clears it.
        mLoginCallback = wxLoginListener;
        if (!mInitedFlag) {
            wxLoginListener.onError(0);
            return;
        }
        if (!checkAppInstalled()) {
            if (mLoginCallback != null) {
                mLoginCallback.onError(0);
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "gaia_wechat";
        mWXApi.sendReq(req);
    }

    public void doPay(OrderInfo orderInfo, WxPayListener wxPayListener) {
        mPayCallback = wxPayListener;
        if (!checkSupportWxPay()) {
            if (mPayCallback != null) {
                // Error 0 means the app is missing or too old; the parameter problems below use 3.
                mPayCallback.onError(0, "未安装微信或微信版本过低", orderInfo.getPlatformOrderNo());
            }
            return;
        }
        JSONObject jsonObject;
        try {
            // getInfullData must hold the payment parameters as a single JSON object.
            jsonObject = new JSONObject(orderInfo.getInfullData());
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
            if (mPayCallback != null) {
                mPayCallback.onError(3, "支付参数错误", orderInfo.getPlatformOrderNo());
            }
            return;
        }
        // optString returns an empty string for a missing key, so an absent field and an empty one
        // are both rejected.
        if (TextUtils.isEmpty(jsonObject.optString("appid")) ||
                TextUtils.isEmpty(jsonObject.optString("partnerid")) ||
                TextUtils.isEmpty(jsonObject.optString("prepayid")) ||
                TextUtils.isEmpty(jsonObject.optString("package")) ||
                TextUtils.isEmpty(jsonObject.optString("noncestr")) ||
                TextUtils.isEmpty(jsonObject.optString("timestamp")) ||
                TextUtils.isEmpty(jsonObject.optString("sign"))) {
            if (mPayCallback != null) {
                mPayCallback.onError(3, "支付参数错误", orderInfo.getPlatformOrderNo());
            }
            return;
        }
        PayReq request = new PayReq();
        request.appId = jsonObject.optString("appid");
        request.partnerId = jsonObject.optString("partnerid");
        request.prepayId = jsonObject.optString("prepayid");
        request.packageValue = jsonObject.optString("package");
        request.nonceStr = jsonObject.optString("noncestr");
        request.timeStamp = jsonObject.optString("timestamp");
        request.sign = jsonObject.optString("sign");
        request.extData = orderInfo.getPlatformOrderNo();
        mWXApi.sendReq(request);
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public void onLoginResp(int errCode, String code) {
        if (mLoginCallback == null) {
            PublishLog.error("[onLoginResp, wxLoginListener is null]");
            return;
        }

        // A non-empty code counts as success, whatever errCode says.
        if (!TextUtils.isEmpty(code)) {
            mLoginCallback.onSuccess(code);
        } else {
            // Cancel maps to 1 and denial to 2; any other code is passed through unchanged.
            if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                mLoginCallback.onError(1);
            } else if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                mLoginCallback.onError(2);
            } else {
                mLoginCallback.onError(errCode);
            }
        }
        // Cleared so that a repeated or late response finds no listener and is only logged.
        mLoginCallback = null;
    }

    public void onPayResp(int errCode, String errStr, String orderNo) {
        // Nothing is reported when no payment is pending, and that includes a second response that
        // arrives after the listener was cleared.
        if (mPayCallback == null) {
            PublishLog.error("[onLoginResp, wxPayListener is null]");
            return;
        }

        // Error codes other than OK and USER_CANCEL are reported as errors, like COMM; the listener
        // is then cleared.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            mPayCallback.onSuccess(orderNo);
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            mPayCallback.onError(4, errStr, orderNo);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mPayCallback.onCancel(orderNo);
        } else {
            mPayCallback.onError(4, errStr, orderNo);
        }
        mPayCallback = null;
    }

    /**
     * 分享文字信息
     */
    public void share(WxShareListener callback, String text) {
        if (!checkSupportWxShare(callback)) {
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + "webpage";
        req.message = msg;
        // Text is always sent to a chat session; unlike shareImg and shareUrl, this method has no
        // scene choice.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A true result only means the request was handed to the app, so onSuccess does not
        // confirm that the user finished sharing.
        if (mWXApi.sendReq(req)) {
            PublishLog.debug("wx share text success!");
            callback.onSuccess();
        } else {
            PublishLog.debug("wx share text failed!");
            callback.onError(5);
        }
    }

    /**
     * 分享图片信息
     */
    public void shareImg(WxShareListener callback, int shareTag, Context context, String filePath) {
        if (!checkSupportWxShare(callback)) {
            return;
        }
        // The returned path, not filePath, supplies the image bytes, the share path and the
        // thumbnail below.
        String imgFilePath = FileUtils.compressImg(filePath, IMG_LIMIT_SIZE);

        // A shareTag of 0 sends to a chat session; any other value posts to the timeline.
        int scene = shareTag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WXMediaMessage msg = new WXMediaMessage();
        byte[] fileByteArray = FileUtils.getFileByteArray(new File(imgFilePath));
        WXImageObject imageObject = new WXImageObject(fileByteArray);
        // Either a content URI string or a file path, depending on the version checks in
        // getShareImgPath.
        imageObject.setImagePath(getShareImgPath(context, imgFilePath));
        msg.mediaObject = imageObject;
        // The thumbnail is made from the same compressed file, with THUMB_LIMIT_SIZE as its limit.
        msg.thumbData = FileUtils.compressBytes(imgFilePath, THUMB_LIMIT_SIZE);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        if (mWXApi.sendReq(req)) {
            PublishLog.debug("wx share img success!");
            callback.onSuccess();
        } else {
            PublishLog.debug("wx share img failed!");
            callback.onError(5);
        }
    }

    /**
     * 分享网页和内容
     */
    public void shareUrl(WxShareListener callback, int type, String avatar, String url, String title, String content) {
        if (!checkSupportWxShare(callback)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // Without an avatar the message carries no thumbnail.
        if (CommonUtil.isNotBlank(avatar)) {
            String avatarFilePath = FileUtils.compressImg(avatar, THUMB_LIMIT_SIZE);
            msg.thumbData = FileUtils.getFileByteArray(new File(avatarFilePath));
            msg.setThumbImage(BitmapFactory.decodeFile(avatarFilePath));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The same rule as shareImg: 0 sends to a chat session and anything else posts to the
        // timeline.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (mWXApi.sendReq(req)) {
            PublishLog.debug("wx share url success!");
            callback.onSuccess();
        } else {
            PublishLog.debug("wx share url failed!");
            callback.onError(5);
        }
    }
}
