/*
 * Hosts the Weibo SDK share call and relays its result. On creation it asks the WBHelper singleton
 * to send the pending message with this activity as host. The SDK's result intent returns through
 * onActivityResult and is parsed into one of the three callbacks. Each callback closes the
 * activity and reports a code to WBHelper: 0 when done, -1 when cancelled, -2 on error.
 */
package com.sina.weibo.sdk.apiadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrelor.publisher.utils.PublishLog;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 类名：ShareActivity
 * 简述：微博发表状态中间层Activity，用处理通过WBHelper调用微博SDK发布的状态的回调结果
 */
public class ShareActivity extends Activity implements WbShareCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WBHelper.init and one of its share methods must have run before this activity starts,
        // because the message to send is read from the singleton.
        WBHelper.getInstance().share(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WBHelper wbHelper = WBHelper.getInstance();
        // The SDK reads the returned intent and calls back onComplete, onError or onCancel on this
        // activity.
        wbHelper.getWBApi().doResultIntent(data, this);
    }

    @Override
    public void onComplete() {
        finish();
        WBHelper wbHelper = WBHelper.getInstance();
        wbHelper.onShareResp(0);
    }

    @Override
    public void onError(UiError uiError) {
        PublishLog.error(String.format("weibo share onError, errorCode : %d, errorMsg : %s, errorDetail : %s",
                uiError.errorCode, uiError.errorMessage, uiError.errorDetail));
        finish();
        WBHelper wbHelper = WBHelper.getInstance();
        wbHelper.onShareResp(-2);
    }

    @Override
    public void onCancel() {
        finish();
        WBHelper wbHelper = WBHelper.getInstance();
        wbHelper.onShareResp(-1);
    }
}
