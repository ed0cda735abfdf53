/*
 * Callback for channel account authorisation, giving the user's auth info or an error code and
 * message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;

/**
 * 渠道账号授权结果
 */
public interface ChannelAuthListener {
    void onSuccess(UserAuthInfo userAuthInfo);

    void onFailed(int errorCode, String errorMsg);
}
