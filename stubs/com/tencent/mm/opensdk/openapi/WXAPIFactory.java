// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the factory, and the WeChat app's part for a user who
// approves: sign-in answers with a generated code, pay answers unpaid (cancelled) unless a test calls setPaidForTest,
// both delivered to the app's <package>.wxapi entry activities as the real app does.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.security.SecureRandom;

public class WXAPIFactory {
    private static volatile boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    /** For tests only: makes the stand-in WeChat app complete payments. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            appId = id;
            registered = true;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x28000000;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || req == null) {
                return false;
            }
            if (req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                if (auth.scope == null || !auth.scope.startsWith("snsapi_")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = "wxcode-" + randomHex(16);
                resp.state = auth.state;
                resp.transaction = auth.transaction;
                return deliver(resp, "WXEntryActivity");
            }
            if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                PayResp resp = new PayResp();
                resp.prepayId = pay.prepayId;
                resp.extData = pay.extData;
                resp.transaction = pay.transaction;
                if (!TextUtils.equals(pay.appId, appId) || TextUtils.isEmpty(pay.prepayId) || TextUtils.isEmpty(pay.sign)) {
                    resp.errCode = BaseResp.ErrCode.ERR_COMM;
                    resp.errStr = "支付参数错误";
                } else if (paid) {
                    resp.errCode = BaseResp.ErrCode.ERR_OK;
                } else {
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    resp.errStr = "用户未支付";
                }
                return deliver(resp, "WXPayEntryActivity");
            }
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req msg = (SendMessageToWX.Req) req;
                return msg.message != null && msg.message.mediaObject != null && msg.message.mediaObject.checkArgs()
                        && (msg.message.thumbData == null || msg.message.thumbData.length <= 65536);
            }
            return false;
        }

        private boolean deliver(BaseResp resp, String entry) {
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi." + entry));
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getExtras() == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            BaseResp resp;
            switch (extras.getInt("_wxapi_command_type", 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
