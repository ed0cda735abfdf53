/*
 * Implements IWxAdapter for WeChat login, sharing and payment by calling WXHelper. init and
 * isInited use WXHelper's static methods, and every other method goes through
 * WXHelper.getInstance(). Results return either directly as a boolean or later through the
 * listener each call passes on.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.content.Context;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.wx.WxLoginListener;
import com.lanrelor.publisher.core.listener.wx.WxPayListener;
import com.lanrelor.publisher.core.listener.wx.WxShareListener;
import com.tencent.mm.opensdk.apiadapter.WXHelper;

/**
 * Thin pass-through to WXHelper. Callers should check isInited first, because no method here
 * checks it.
 */
public class WxAdapter implements IWxAdapter {

    @Override
    public void init(Context context, String appId) {
        WXHelper.init(context, appId);
    }

    @Override
    public boolean isInited() {
        return WXHelper.isInited();
    }

    @Override
    public void doLogin(WxLoginListener listener) {
        WXHelper.getInstance().doLogin(listener);
    }

    @Override
    public void shareUrl(WxShareListener shareListener, int scene, String linkUrl, String title,
                         String desc, String thumbPath) {
        // WXHelper takes thumbPath before linkUrl, so the arguments are reordered here; keep this
        // order if either signature changes.
        WXHelper.getInstance().shareUrl(shareListener, scene, thumbPath, linkUrl, title, desc);
    }

    @Override
    public void shareImg(WxShareListener shareListener, int scene, Context context, String imgPath) {
        WXHelper.getInstance().shareImg(shareListener, scene, context, imgPath);
    }

    @Override
    public void shareText(WxShareListener shareListener, String text) {
        // Text sharing has no scene parameter and uses WXHelper's general share method.
        WXHelper.getInstance().share(shareListener, text);
    }

    @Override
    public boolean checkSupportPay() {
        return WXHelper.getInstance().checkSupportWxPay();
    }

    @Override
    public void doPay(OrderInfo orderInfo, WxPayListener payListener) {
        WXHelper.getInstance().doPay(orderInfo, payListener);
    }
}
