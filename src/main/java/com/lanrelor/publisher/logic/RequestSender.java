/*
 * Sends one API request. It fills the message with the app package config, the current user's open
 * id and token, a timestamp, the sandbox flag and device base info, then signs it and POSTs its
 * byte form. The JSON reply is turned into a response object chosen by message type. The reply's
 * result code then decides whether the listener gets onSuccess or onFail. Each URL's server
 * failure count is reset on any JSON reply and increased on any HTTP failure. A non-null listener
 * always gets onFinish before its result callback.
 */
package com.lanrelor.publisher.logic;

import com.lanrelor.publisher.core.bean.AppPckConfig;
import com.lanrelor.publisher.core.bean.UserAuthInfo;
import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.core.config.ServerMode;
import com.lanrelor.publisher.core.constant.MsgType;
import com.lanrelor.publisher.core.constant.ResultCode;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.helper.BaseInfoHelper;
import com.lanrelor.publisher.core.helper.http.HttpCallback;
import com.lanrelor.publisher.core.helper.http.HttpMethod;
import com.lanrelor.publisher.core.helper.http.RequestHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.account.manager.UserStore;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import org.json.JSONObject;

public class RequestSender {

    /**
     * 发送请求
     */
    public static void send(RequestMsg msg, RequestListener listener) {
        // A null message or one without a function message is dropped silently, and the listener
        // gets no callback at all.
        if (msg == null || msg.getFuncMsg() == null) {
            return;
        }

        // The message type is copied from the function message because postRequest later uses it
        // to pick the response class.
        msg.setMsgType(msg.getFuncMsg().getMsgType());
        AppPckConfig appConfig = AppInfoHelper.getAppPckConfig();
        // With no app package config, the app, channel, version and package name fields stay unset
        // and the request is still sent.
        if (appConfig != null) {
            msg.setAppId(appConfig.getAppId());
            msg.setChannelId(appConfig.getChannelId());
            msg.setSecondaryChannelId(appConfig.getSecondaryChannelId());
            msg.setAppVersion(appConfig.getAppVersion());
            msg.setReunionSdkVersion(appConfig.getReunionSdkVersion());
            msg.setChannelSdkVersion(appConfig.getChannelSdkVersion());
            msg.setPckName(AppInfoHelper.getPackageName());
        }
        // 用户信息
        UserAuthInfo auth = UserStore.getCurrent();
        // With no current user, open id and token stay unset, so the request goes out without user
        // credentials.
        if (auth != null) {
            msg.setOpenId(auth.getOpenId());
            msg.setOpenToken(auth.getOpenToken());
        }

        // The timestamp, sandbox flag and base info are all set before generateSign, so they are
        // in place when the signature is produced.
        msg.generateTimestamp();
        // 环境参数
        msg.setSandboxFlag(SDKConfig.serverMode == ServerMode.PROD ? 0 : 1);
        msg.setBaseMsg(BaseInfoHelper.getBaseMsg());

        // 生成签名
        msg.generateSign();

        // On success, handleResult runs even when the listener is null; it then returns at once.
        postRequest(SDKConfig.getRequestAddress(), msg, new ResponseCallback() {
            @Override
            public void onFail(int resultCode, String resultMessage) {
                if (listener != null) {
                    listener.onFinish();
                    listener.onFail(resultCode, resultMessage);
                }
            }

            @Override
            public void onSuccess(IResponse response) {
                if (listener != null) {
                    listener.onFinish();
                }

                // 处理结果
                handleResult(response, listener);
            }
        });
    }

    /*============================================ private ============================================ */

    /**
     * post请求
     */
    private static void postRequest(final String url, RequestMsg msg, final ResponseCallback callback) {
        // The type is read before the asynchronous call so the callback can pick the response
        // class without keeping the message.
        final int msgType = msg.getMsgType();
        String requestAddress = SDKConfig.formatRequestUrl(url);
        RequestHelper.Builder requestBuilder = new RequestHelper.Builder(HttpMethod.POST, requestAddress)
                .byteData(msg.toByteData())
                .callback(new HttpCallback.JsonCallback() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // parseResponse can return null, and handleResult then reports
                        // OPERATE_ERROR; any JSON reply still resets this URL's failure count,
                        // even if its ret is an error.
                        IResponse response = parseResponse(msgType, result.toString());
                        callback.onSuccess(response);
                        // 服务器请求成功, 重置服务器容错
                        SDKConfig.resetServerFailCount(url);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        PublishLog.error(String.format("code : %d, errorMessage : %s", code, errorMessage));
                        // The HTTP code and message are only logged, and the caller always
                        // receives the generic OPERATE_ERROR code and message.
                        callback.onFail(ResultCode.OPERATE_ERROR.getCode(), ResultCode.OPERATE_ERROR.getMessage());
                        // 服务器请求失败 , 增加服务器容灾
                        SDKConfig.addServerFailCount(url);
                    }
                });
        requestBuilder.execute();
    }

    /**
     * 解析返回的JSON数据
     */
    private static IResponse parseResponse(int msgType, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // An unknown message type has no response class, which yields null and leads to an
            // OPERATE_ERROR result.
            Class<?> clzz = MsgType.getResponseClass(msgType);
            if (clzz == null) {
                return null;
            }

            // newInstance needs an accessible no-argument constructor; any exception here or in
            // jsonToObject is logged and null is returned.
            IResponse response = (IResponse) clzz.newInstance();
            response.jsonToObject(jsonObject);

            return response;
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }

        return null;
    }

    /**
     * 根据返回的ret和msg回调最终结果
     */
    private static void handleResult(IResponse response, RequestListener listener) {
        if (listener == null) {
            return;
        }

        if (response == null) {
            PublishLog.error("handleRequestResult fail, response is null!");
            listener.onFail(ResultCode.OPERATE_ERROR.getCode(), ResultCode.OPERATE_ERROR.getMessage());
            return;
        }

        // Any ret other than the SUCCESS code fails; for example, ret 1005 with a blank msg is
        // reported as the OPERATE_ERROR message followed by "[1005]".
        if (response.getRet() != ResultCode.SUCCESS.getCode()) {
            String errMsg = response.getMsg();
            if (CommonUtil.isBlank(errMsg)) {
                errMsg = String.format("%s[%d]", ResultCode.OPERATE_ERROR.getMessage(), response.getRet());
            }
            listener.onFail(response.getRet(), errMsg);
        } else {
            listener.onSuccess(response);
        }
    }

    /**
     * Internal bridge between the HTTP layer and send, so that send can add onFinish and result
     * handling.
     */
    private interface ResponseCallback {
        /**
         * 请求api服务器成功
         */
        void onSuccess(IResponse response);

        /**
         * 请求api服务器失败
         */
        void onFail(int resultCode, String resultMessage);
    }
}
