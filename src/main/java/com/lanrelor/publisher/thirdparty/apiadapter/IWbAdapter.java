/*
 * Adapter contract for Weibo. init takes the app key, redirect URL and permission scope, and
 * isInited checks that step. The remaining calls share image-text or links and follow an account
 * by uid, each reporting to its listener.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrelor.publisher.core.listener.weibo.WbFollowListener;
import com.lanrelor.publisher.core.listener.weibo.WbShareListener;

/**
 * 微博：分享、关注微博账号
 */
public interface IWbAdapter {

    void init(Context context, String appKey, String redirectUrl, String permissionScope);

    boolean isInited();

    void shareImgText(Activity activity, WbShareListener shareListener, String imgPath, String text);

    /**
     * thumbImagePath is a local path, while url is the shared link.
     */
    void shareUrl(Activity activity, WbShareListener shareListener, String title, String content, String url, String thumbImagePath);

    void followWbAccount(Activity activity, WbFollowListener followListener, String wbAccountUid);

    /**
     * Unlike the QQ adapter's hook, this result hook also receives the Activity.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
