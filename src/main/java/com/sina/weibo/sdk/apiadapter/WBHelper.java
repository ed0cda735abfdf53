/*
 * Wraps the Weibo SDK behind a process-wide singleton that init builds once, registering the app
 * key with the SDK. Each share method stores the caller's listener and a freshly built
 * WeiboMultiMessage in shared fields, checks that the Weibo app is installed, then launches
 * ShareActivity. ShareActivity calls back into share to send the message and later into
 * onShareResp to deliver the result code. Because the message and listener are single fields, a
 * new share call replaces any pending one. followWbAccount first runs OAuth authorization, then
 * opens the target user's profile in the Weibo app and hands the token data to the listener.
 */
package com.sina.weibo.sdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.weibo.WbFollowListener;
import com.lanrelor.publisher.core.listener.weibo.WbShareListener;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.FileUtils;
import com.lanrelor.publisher.utils.PublishLog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：WBHelper
 * 简述：微博辅助类
 */
public class WBHelper {

    private static final boolean ASSIGN_CLIENT = false;
    /**
     * Set when init builds the singleton and never cleared afterwards.
     */
    private static boolean mInitedFlag;
    private static WBHelper mWBHelper;
    private String appKey;
    private IWBAPI mWBAPI;
    /**
     * Message built by the latest share call, read by share when ShareActivity starts; it is not
     * cleared after sending.
     */
    private WeiboMultiMessage mShareMessage;
    /**
     * Listener of the latest share call; onShareResp reports the result to it.
     */
    private WbShareListener mWbShareListener;
    /**
     * 1024 * 1024 * 4 = 4194304 bytes, passed to FileUtils as the size limit for image data and
     * thumbnails.
     */
    public static final int IMG_LIMIT_SIZE = 1024 * 1024 * 4;

    /**
     * 功能描述：构造函数
     *
     * @param context     上下文环境
     * @param appKey      微博应用appKey
     * @param redirectUri 微博应用回调地址
     * @param scope       微博应用权限
     */
    public WBHelper(Context context, String appKey, String redirectUri, String scope) {
        this.appKey = appKey;
        mWBAPI = WBAPIFactory.createWBAPI(context);
        // Registration completes through the SdkListener, and both outcomes are only logged, so a
        // failed registration is not reported to callers here.
        mWBAPI.registerApp(context, new AuthInfo(context, appKey, redirectUri, scope), new SdkListener() {
            @Override
            public void onInitSuccess() {
                PublishLog.debug("WBHelper, onInitSuccess");
            }

            @Override
            public void onInitFailure(Exception e) {
                PublishLog.error("WBHelper, onInitFailure");
                PublishLog.printStackTrace(e);
            }
        });
        // SDK logging follows the publisher's own debug switch.
        if (PublishLog.isDebug()) {
            mWBAPI.setLoggerEnable(true);
        }
    }

    /**
     * 功能描述：微博辅助类初始化单例对象
     *
     * @param context     上下文环境
     * @param appKey      微博应用appKey
     * @param redirectUri 微博应用回调地址
     * @param scope       微博应用权限
     */
    public static void init(Context context, String appKey, String redirectUri, String scope) {
        // Locking on the class means concurrent first calls build only one instance. Later calls
        // are ignored even with different arguments, so the first app key stays in use.
        synchronized (WBHelper.class) {
            if (mWBHelper == null) {
                mWBHelper = new WBHelper(context, appKey, redirectUri, scope);
                mInitedFlag = true;
            }
        }
    }

    public static boolean isInited() {
        return mInitedFlag;
    }

    /**
     * 功能描述：获取WBHelper的全局单例对象
     *
     * @return 返回WBHelper的全局单例对象
     */
    public static WBHelper getInstance() {
        // Returns null until init has run, and callers in this package dereference the result
        // directly.
        return mWBHelper;
    }

    /**
     * 功能描述：获取微博SDK的API对象
     *
     * @return 返回微博SDK的API对象
     */
    public IWBAPI getWBApi() {
        return mWBAPI;
    }

    /**
     * 功能描述：分享内容至微博
     */
    public void share(Activity activity) {
        // With no message it logs and returns without calling onShareResp, so the listener hears
        // nothing.
        if (mShareMessage == null) {
            PublishLog.error("share error, mShareMessage is not exists!");
            return;
        }
        // The result arrives later through ShareActivity's callbacks, not from this call.
        mWBAPI.shareMessage(activity, mShareMessage, false);
    }

    /**
     * 功能描述：微博分享回调
     *
     * @param result 结果码
     */
    public void onShareResp(int result) {
        // Without a listener the result code is dropped.
        if (mWbShareListener == null) {
            return;
        }
        // 0 goes to onSuccess; every other code (-1 cancelled, -2 SDK error, -3 app missing) goes
        // unchanged to onError.
        if (result == 0) {
            mWbShareListener.onSuccess();
        } else {
            mWbShareListener.onError(result);
        }
    }

    /**
     * 功能描述：分享文字内容
     *
     * @param activity        上下文环境
     * @param wbShareListener 微博分享监听回调
     * @param text            分享文字
     */
    public void shareText(Activity activity, WbShareListener wbShareListener, String text) {
        // Overwrites the listener and message of any earlier share before launching.
        this.mWbShareListener = wbShareListener;
        mShareMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        mShareMessage.textObject = textObject;
        startActivity(activity);
    }

    /**
     * 功能描述：分享图片
     *
     * @param activity        上下文环境
     * @param wbShareListener 微博分享监听回调
     * @param imagePath       分享图片的本地路径
     */
    public void shareImg(Activity activity, WbShareListener wbShareListener, String imagePath) {
        this.mWbShareListener = wbShareListener;
        mShareMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        // The image file is compressed against IMG_LIMIT_SIZE by FileUtils.compressBitmap, and the
        // result becomes the image data.
        imageObject.setImageData(FileUtils.compressBitmap(imagePath, IMG_LIMIT_SIZE));
        mShareMessage.imageObject = imageObject;
        startActivity(activity);
    }

    /**
     * 功能描述：分享图片与文字
     *
     * @param activity        上下文环境
     * @param wbShareListener 微博分享监听回调
     * @param imagePath       分享图片的本地路径
     * @param text            分享文字
     */
    public void shareImgText(Activity activity, WbShareListener wbShareListener,
                             String imagePath, String text) {
        // Same as shareImg with a text object added, so both parts go out in one message.
        this.mWbShareListener = wbShareListener;
        mShareMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(FileUtils.compressBitmap(imagePath, IMG_LIMIT_SIZE));
        mShareMessage.imageObject = imageObject;
        TextObject textObject = new TextObject();
        textObject.text = text;
        mShareMessage.textObject = textObject;
        startActivity(activity);
    }

    /**
     * 功能描述：分享图文链接至微博
     *
     * @param activity        上下文环境
     * @param wbShareListener 微博分享监听回调
     * @param imagePath       分享图片的本地路径
     * @param url             链接地址
     * @param title           标题
     * @param description     图文描述
     */
    public void shareUrl(Activity activity, WbShareListener wbShareListener,
                         String imagePath, String url, String title, String description) {
        this.mWbShareListener = wbShareListener;
        mShareMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // A random UUID gives every web page object its own identify value.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = description;
        // A thumbnail is attached only for a non-blank path; otherwise thumbData stays unset.
        if (CommonUtil.isNotBlank(imagePath)) {
            mediaObject.thumbData = FileUtils.compressBytes(imagePath, IMG_LIMIT_SIZE);
        }
        mediaObject.actionUrl = url;
        // The title doubles as the default text of the post.
        mediaObject.defaultText = title;
        mShareMessage.mediaObject = mediaObject;
        startActivity(activity);
    }

    /**
     * 功能描述：检查微博App是否安装
     *
     * @return 微博App是否安装
     */
    private boolean checkWbAppInstall() {
        PublishLog.debug(String.format("WBAppInstalled : %b",
                mWBAPI.isWBAppInstalled()));
        if (!mWBAPI.isWBAppInstalled()) {
            PublishLog.error("weibo share fail, web app is not install in this device !");
            // Reports -3 itself, so the listener learns of the missing app even though
            // ShareActivity never starts.
            onShareResp(-3);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 功能描述：开启微博SDK的透明Activity终转场
     *
     * @param activity      上下文环境
     */
    private void startActivity(Activity activity) {
        // Stops before launching when the app is missing, because the -3 result has already been
        // delivered.
        if (!checkWbAppInstall()) {
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        activity.startActivity(intent);
        // The fade animations are looked up by resource name through RViewHelper.
        activity.overridePendingTransition(RViewHelper.getAnimIdByName("gp_anim_fade_in"),
                RViewHelper.getAnimIdByName("gp_anim_fade_out"));
    }

    /**
     * 功能描述：跳转微博用户
     *
     * @param activity         上下文环境
     * @param wbFollowListener 微博关注回调
     * @param targetWbUid      目标微博用户uid
     */
    public void followWbAccount(Activity activity, WbFollowListener wbFollowListener, String targetWbUid) {
        // The profile opens only from the listener's onComplete. The host activity must forward
        // its onActivityResult to this class's onActivityResult for the SDK to finish
        // authorization.
        WbAuthListener wbAuthListener = generateSsoAuthListener(activity, wbFollowListener, targetWbUid);
        mWBAPI.authorize(activity, wbAuthListener);
    }

    /**
     * 功能描述：微博授权回调监听对象生成
     *
     * @param activity         上下文环境
     * @param wbFollowListener 微博关注回调
     * @param targetWbUid      目标微博用户uid
     */
    private WbAuthListener generateSsoAuthListener(final Activity activity,
                                                   final WbFollowListener wbFollowListener, final String targetWbUid) {
        return new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                // Token fields are copied into JSON. A JSONException is only logged, so
                // openWbAccount still runs with whatever fields were added.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", token.getUid());
                    jsonObject.put("screenName", token.getScreenName());
                    jsonObject.put("accessToken", token.getAccessToken());
                    jsonObject.put("refreshToken", token.getRefreshToken());
                    jsonObject.put("expiresTime", token.getExpiresTime());
                } catch (JSONException e) {
                    PublishLog.printStackTrace(e);
                }
                openWbAccount(activity, wbFollowListener, targetWbUid, jsonObject);
            }

            @Override
            public void onError(UiError uiError) {
                PublishLog.error(String.format("sina web auth error, errorCode : %d, " +
                        "errorMessage : %s, errorDetail : %s", uiError.errorCode, uiError.errorMessage, uiError.errorDetail));
                // The SDK error code is embedded in the message passed to the follow listener.
                wbFollowListener.onError(String.format("微博授权失败[%d]", uiError.errorCode));
            }

            @Override
            public void onCancel() {
                PublishLog.error("sina web auth fail, user has cancel auth!");
                // Cancellation reaches the same onError path as a failure, told apart only by its
                // message.
                wbFollowListener.onError("微博授权取消");
            }
        };
    }

    /**
     * 功能描述：跳转微博用户
     *
     * @param activity         上下文环境
     * @param wbFollowListener 微博关注回调
     * @param targetWbUid      目标微博用户uid
     * @param jsonObject       授权信息
     */
    private void openWbAccount(Activity activity, WbFollowListener wbFollowListener, String targetWbUid, JSONObject jsonObject) {
        try {
            // The sinaweibo scheme URI carries the app key twice plus the target uid. If no app
            // handles it, starting the activity throws and the exception is only logged.
            Uri uri = Uri.parse(String.format("sinaweibo://userinfo?luicode=10000360&lfid=OP_%s&uid=%s&launchid=10000360-OP_%s"
                    , appKey, targetWbUid, appKey));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            startActivity(activity, intent);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        } finally {
            // Running in finally means the listener always gets the token JSON, whether or not the
            // profile could be opened.
            wbFollowListener.onFinish(jsonObject);
        }

    }

    /**
     * 功能描述：开启新的Activity终转场
     *
     * @param activity      上下文环境
     * @param intent        intent对象
     */
    private static void startActivity(Activity activity, Intent intent) {
        // Unlike the share launcher, this overload performs no install check.
        activity.startActivity(intent);
        activity.overridePendingTransition(RViewHelper.getAnimIdByName("gp_anim_fade_in"),
                RViewHelper.getAnimIdByName("gp_anim_fade_out"));
    }

    /**
     * 功能描述：微博授权登录回调
     *
     * @param activity      上下文环境
     * @param requestCode 请求结果码
     * @param resultCode 返回结果码
     * @param data 结果数据
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the result to the SDK so the WbAuthListener built in followWbAccount gets its
        // callback; without this, authorization started by authorize never completes.
        mWBAPI.authorizeCallback(activity, requestCode, resultCode, data);
    }

}
