/*
 * Thin IQqAdapter implementation over QQHelper. Init and isInited are static calls, and the rest
 * use the helper's instance. Only onActivityResult adds logic: it does nothing until QQHelper
 * reports that it is initialised, then forwards a fixed set of request codes.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrelor.publisher.core.listener.qq.QqLoginListener;
import com.lanrelor.publisher.core.listener.qq.QqShareListener;
import com.tencent.open.apiadapter.QQHelper;

/**
 * Forwards IQqAdapter to QQHelper. Apart from init and isInited, every call goes through
 * QQHelper.getInstance().
 */
public class QqAdapter implements IQqAdapter {

    @Override
    public void init(Context context, String qqAppId) {
        QQHelper.init(context, qqAppId);
    }

    @Override
    public boolean isInited() {
        return QQHelper.isInited();
    }

    @Override
    public void doLogin(Activity activity, QqLoginListener loginListener) {
        QQHelper.getInstance().doLogin(activity, loginListener);
    }

    @Override
    public void logout(Activity activity) {
        QQHelper.getInstance().logout(activity);
    }

    @Override
    public void shareImgQQ(Activity activity, String imgFilePath, QqShareListener shareListener) {
        QQHelper.getInstance().shareImgQQ(activity, imgFilePath, shareListener);
    }

    @Override
    public void shareUrlQQ(Activity activity, String imgUrl, String targetUrl, String title, String summary, QqShareListener shareListener) {
        // Arguments are reordered. The interface takes imgUrl, targetUrl, title, summary, while
        // the helper takes title, summary, targetUrl, imgUrl.
        QQHelper.getInstance().shareUrlQQ(activity, title, summary, targetUrl, imgUrl, shareListener);
    }

    @Override
    public void shareImgQZone(Activity activity, String imgPath, QqShareListener shareListener) {
        QQHelper.getInstance().shareImgQZone(activity, imgPath, shareListener);
    }

    @Override
    public void shareUrlQZone(Activity activity, String imgUrl, String targetUrl, String title, String summary, QqShareListener shareListener) {
        // The arguments are reordered the same way as in shareUrlQQ.
        QQHelper.getInstance().shareUrlQZone(activity, title, summary, targetUrl, imgUrl, shareListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before init are dropped, so the helper instance is not used
        // uninitialised.
        if (!isInited()) {
            return;
        }

        // Only the QQ SDK's own request codes are forwarded
        switch (requestCode) {
            case 11101:
            case 10103:
            case 10104:
                QQHelper.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
