/*
 * Receives WeChat's payment callback intent, lets the WeChat API parse it back into onResp, and
 * passes pay results to WXHelper. The activity then closes itself. The intent is handled both on
 * first creation and on reuse through onNewIntent.
 */
package com.cx.bokesdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrelor.publisher.utils.PublishLog;
import com.tencent.mm.opensdk.apiadapter.WXHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果入口：微信按 <包名>.wxapi.WXPayEntryActivity 回调，结果交给 WXHelper.onPayResp
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PublishLog.debug("[WXPayEntryActivity->onCreate]");
        super.onCreate(savedInstanceState);
        try {
            // Parsing can call onResp synchronously, and that in turn calls finish(). The try
            // keeps a parse failure from crashing the activity on creation.
            WXHelper.getInstance().getWXApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest callback rather than the one the
        // activity was created with.
        setIntent(intent);
        WXHelper.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PublishLog.debug(String.format("[WXPayEntryActivity->onResp, errCode-%s, errStr-%s]",
                    baseResp.errCode, baseResp.errStr));
            // The cast to PayResp relies on the type check above, since only pay responses carry
            // extData.
            WXHelper.getInstance().onPayResp(baseResp.errCode, baseResp.errStr, ((PayResp) baseResp).extData);
        }
        // Runs for every response type, so the activity never stays on screen after a result
        // arrives.
        finish();
    }
}
