package com.cx.bokesdk.core.listener;

import com.cx.bokesdk.core.response.AccountResponse;

/**
 * desc：获取账号信息监听.
 */
public interface GetAccountListener {
    /**
     * Per call, either onSuccess or onFail is expected, followed by onFinish.
     */
    void onSuccess(AccountResponse response);

    void onFail(int code, String msg);

    void onFinish();
}
