/*
 * Adapter contract for the QQ integration: init with the QQ app id, with isInited letting callers
 * check that step, then login, logout and sharing. onActivityResult is the hook for the host
 * activity's results.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrelor.publisher.core.listener.qq.QqLoginListener;
import com.lanrelor.publisher.core.listener.qq.QqShareListener;

/**
 * QQ：登录、QQ会话与QQ空间分享
 */
public interface IQqAdapter {

    void init(Context context, String qqAppId);

    boolean isInited();

    void doLogin(Activity activity, QqLoginListener loginListener);

    void logout(Activity activity);

    /**
     * Image shares take a local file path, while URL shares take an image URL plus a link, title
     * and summary. The QZone methods mirror the QQ pair.
     */
    void shareImgQQ(Activity activity, String imgFilePath, QqShareListener shareListener);

    void shareUrlQQ(Activity activity, String imgUrl, String targetUrl, String title, String summary, QqShareListener shareListener);

    void shareImgQZone(Activity activity, String imgPath, QqShareListener shareListener);

    void shareUrlQZone(Activity activity, String imgUrl, String targetUrl, String title, String summary, QqShareListener shareListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
