/*
 * Adapter contract for WeChat login, sharing and payment. No method takes an Activity, and only
 * init and shareImg take a Context.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import android.content.Context;

import com.lanrelor.publisher.core.bean.OrderInfo;
import com.lanrelor.publisher.core.listener.wx.WxLoginListener;
import com.lanrelor.publisher.core.listener.wx.WxPayListener;
import com.lanrelor.publisher.core.listener.wx.WxShareListener;

/**
 * 微信：登录、分享、支付
 */
public interface IWxAdapter {

    void init(Context context, String appId);

    boolean isInited();

    void doLogin(WxLoginListener listener);

    /**
     * scene selects the share target for URL and image shares; shareText takes none.
     */
    void shareUrl(WxShareListener shareListener, int scene, String linkUrl, String title, String desc, String thumbPath);

    void shareImg(WxShareListener shareListener, int scene, Context context, String imgPath);

    void shareText(WxShareListener shareListener, String text);

    /**
     * Lets callers check pay support before calling doPay.
     */
    boolean checkSupportPay();

    void doPay(OrderInfo orderInfo, WxPayListener payListener);
}
