/*
 * Builds a single URL string from the configured request address, the app package config and
 * whichever user UserStore reports as current. Nothing is cached, so each call reflects the latest
 * login state.
 */
package com.lanrelor.publisher.account.core.helper;

import android.net.Uri;

import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.helper.AppInfoHelper;

/**
 * 在线客服会话页地址：服务器地址下的 /h5/udesk.html，带应用与当前用户信息
 */
public class UdeskHelper {

    public static String generateGaiaUdeskUrl() {
        String base = SDKConfig.getRequestAddress();
        // A null base is treated as an empty URI, which yields a URL with no scheme or host.
        // appendEncodedPath adds the segment without escaping it.
        Uri.Builder builder = Uri.parse(base == null ? "" : base).buildUpon().appendEncodedPath("h5/udesk.html");
        AppPckConfig config = AppInfoHelper.getAppPckConfig();
        // A missing package config still sends appId, with an empty value. appendQueryParameter
        // percent-encodes each value.
        builder.appendQueryParameter("appId", config == null ? "" : config.getAppId());
        UserAuthInfo user = UserStore.getCurrent();
        // openId and nickName are added only when a user is pending or logged in. A null display
        // name is sent as an empty string.
        if (user != null) {
            builder.appendQueryParameter("openId", user.getOpenId());
            builder.appendQueryParameter("nickName", user.getShowName() == null ? "" : user.getShowName());
        }
        return builder.build().toString();
    }
}
