/*
 * Receives results that the WeChat app sends back through the open SDK: each incoming intent goes
 * to the API held by WXHelper, with this activity as the handler. Sign-in responses are forwarded
 * to WXHelper.onLoginResp and the activity then finishes; mini-program responses go to the unified
 * pay adapter and the activity stays open. WXHelper.init must have run first, because the API
 * comes from its singleton.
 */
package com.tencent.mm.opensdk.apiadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrelor.publisher.GaiaPublishManager;
import com.lanrelor.publisher.utils.PublishLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PublishLog.debug("[WXEntryActivity->onCreate]");
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // Exceptions while handling the launching intent are logged instead of propagating out
            // of onCreate.
            WXHelper.getInstance().getWXApi().handleIntent(intent, this);
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        PublishLog.debug("[WXEntryActivity->onNewIntent]");
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the one that
        // created the activity.
        setIntent(intent);
        WXHelper.getInstance().getWXApi().handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        PublishLog.debug("[WXEntryActivity->onReq]");
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            PublishLog.debug(String.format("[WXEntryActivity->onResp of sendAuth, errCode-%s, errStr-%s]",
                    baseResp.errCode, baseResp.errStr));
            // The cast relies on the type check above; a sign-in response carries the
            // authorization code.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            WXHelper.getInstance().onLoginResp(baseResp.errCode, resp.code);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            PublishLog.debug(String.format("[WXEntryActivity->onResp of miniProgram, errCode-%s, errStr-%s]",
                    baseResp.errCode, baseResp.errStr));
            GaiaPublishManager.getInstance().getUnifyPayAdapter().handlePayResp(this, baseResp);
            // Returning here skips finish(), so this activity stays open after a mini-program
            // response.
            return;
        }
        // Reached for sign-in responses and for any other response type.
        finish();
    }
}
