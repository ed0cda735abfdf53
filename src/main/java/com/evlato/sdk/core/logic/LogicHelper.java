/*
 * Sends SDK request messages to the message server and turns each reply into a typed response for
 * the caller's listener. handle stamps app, channel, debug and device data onto a RequestMsg,
 * signs it, then posts it as protobuf bytes through postRequest. getResponse maps the JSON reply
 * to an IResponse class chosen by message type, and handleRequestResult routes it to onSuccess or
 * onFail by its ret code. Each post also updates the server's failure count in OrionConfig: any
 * reply resets it and any transport failure raises it.
 */
package com.evlato.sdk.core.logic;

import com.evlato.orion.sdk.core.config.OrionConfig;
import com.evlato.orion.sdk.data.global.AppConfigData;
import com.evlato.orion.sdk.data.global.PublishConfigData;
import com.evlato.orion.sdk.main.OrionData;
import com.evlato.sdk.core.logic.constant.MsgType;
import com.evlato.sdk.core.logic.constant.ResultCode;
import com.evlato.sdk.core.logic.helper.BaseInfoHelper;
import com.evlato.sdk.core.logic.http.HttpCallback;
import com.evlato.sdk.core.logic.http.HttpMethod;
import com.evlato.sdk.core.logic.http.RequestHelper;
import com.evlato.sdk.core.logic.listener.RequestListener;
import com.evlato.sdk.core.utils.LogHelper;

import java.util.Locale;

import org.json.JSONObject;

public class LogicHelper {

    /**
     * 获取response
     *
     * @param msgType MsgType
     * @param data    json字符串
     * @return IResponse
     */
    private static IResponse getResponse(int msgType, String data) {
        // A parse or reflection failure, or a message type with no response class, yields null,
        // which handleRequestResult later reports as REQUEST_ERROR.
        try {
            JSONObject jsonObject = new JSONObject(data);
            Class clz = MsgType.getResponseType(msgType);
            if (clz == null) {
                return null;
            }
            // Reflective creation needs the response class to have an accessible no-argument
            // constructor; otherwise newInstance throws and null is returned.
            IResponse response = (IResponse) clz.newInstance();
            response.jsonToObject(jsonObject);
            return response;
        } catch (Exception exception) {
            LogHelper.printStackTrace(exception);
            return null;
        }
    }

    /**
     * 发送消息
     *
     * @param msg RequestMsg
     * @param listener RequestListener
     */
    public static void handle(RequestMsg msg, RequestListener listener) {
        // A null message, or one without a FuncMsg, is dropped and the listener gets no callback
        // at all.
        if (msg == null || msg.getFuncMsg() == null) {
            return;
        }

        // 初始化请求参数
        msg.setMsgType(msg.getFuncMsg().getMsgType());
        msg.setAppId(AppConfigData.getAppId());
        msg.setAppVersion(AppConfigData.getAppVersion());
        msg.setChannelId(PublishConfigData.getChannelId());
        msg.setAdSdkVersion("3.0.2");
        msg.setPckName(AppConfigData.getPackageName());
        msg.generateTimestamp();
        msg.setSandboxFlag(OrionData.getAppInfo().getIsDebugMode() ? 1 : 0);
        msg.setBaseMsg(BaseInfoHelper.init());
        // Signing must come after every field above, including the timestamp, because the
        // signature covers them; a field set later would leave a stale sign.
        msg.generateSign();
        postRequest(OrionConfig.getHandleMsgServerUrl(), msg, new RequestCallback() {
            @Override
            public void onFail(int code, String errorMsg) {
                // onFinish is delivered before the outcome, on failure as on success.
                if (listener != null) {
                    listener.onFinish();
                    listener.onFail(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(IResponse response) {
                if (listener != null) {
                    listener.onFinish();
                }
                // Called even with a null listener, in which case it does nothing. A null response
                // here is a transport success, but it is still reported as REQUEST_ERROR.
                handleRequestResult(response, listener);
            }
        });
    }

    /**
     * 处理请求结果
     *
     * @param response IResponse
     * @param listener RequestListener
     */
    private static void handleRequestResult(IResponse response, RequestListener listener) {
        if (listener != null) {
            if (response == null) {
                LogHelper.error("handleRequestResult fail, response is null!");
                listener.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMsg());
            } else if (response.getRet() != ResultCode.SUCCESS.getCode()) {
                listener.onFail(response.getRet(), response.getMsg());
            } else {
                listener.onSuccess(response);
            }
        }
    }

    /**
     * 发送post请求
     *
     * @param serverAddress 服务接口地址
     * @param msg 请求消息
     * @param callback 请求结果回调
     */
    private static void postRequest(String serverAddress, final RequestMsg msg, final RequestCallback callback) {
        // Captured for the callback, which parses the reply with the same type the message was
        // sent with.
        final int msgType = msg.getMsgType();
        String url = OrionConfig.formatHandleMsgUrl(serverAddress);
        new RequestHelper.Builder(HttpMethod.POST, url).byteData(msg.toByteData())
                .callback(new HttpCallback.JsonCallback() {
                      @Override
                      public void onResponse(JSONObject jsonObject) {
                          IResponse response = getResponse(msgType, jsonObject.toString());
                          callback.onSuccess(response);
                          // Reset after the caller's callback has run; any reply body counts, even
                          // one carrying a failing ret.
                          OrionConfig.resetServerFailCount(serverAddress);
                      }

                      @Override
                      public void onFailure(int errorCode, String errorMessage) {
                          LogHelper.error(String.format(Locale.getDefault(), "postRequest onFailure, code : %d, errorMessage : %s",
                                  errorCode, errorMessage));
                          // The transport code and message are only logged; callers see the
                          // generic REQUEST_ERROR instead.
                          callback.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMsg());
                          OrionConfig.addServerFailCount(serverAddress);
                      }
                }).execute();
    }

    /**
     * Bridges the HTTP layer to handle, so postRequest needs no knowledge of RequestListener.
     */
    private interface RequestCallback {
        /**
         * 请求失败
         *
         * @param code 错误码
         * @param msg 错误消息
         */
        void onFail(int code, String msg);

        /**
         * 请求成功
         *
         * @param response 请求成功后返回的数据
         */
        void onSuccess(IResponse response);
    }

}
