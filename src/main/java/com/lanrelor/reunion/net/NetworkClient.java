/*
 * Sends a BaseRequest to the server chosen by SDKConfig and reports the outcome through a
 * RequestListener. sendRequest wraps the request in a RequestMsg with the app details, the current
 * login user, a timestamp, a sandbox flag and base info, then signs the message and posts it as
 * bytes. handleResult parses the reply into the request's own response class. The login state
 * lives in static fields shared by every request, and each outcome raises or resets the per-server
 * failure count in SDKConfig.
 */
package com.lanrelor.reunion.net;

import com.lanrelor.reunion.core.helper.BaseInfoHelper;
import com.lanrelor.publisher.core.helper.http.HttpCallback;
import com.lanrelor.publisher.core.helper.http.HttpMethod;
import com.lanrelor.publisher.core.helper.http.RequestHelper;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.reunion.base.BaseRequest;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * reunion 请求层：签名后 POST 到 SDKConfig 选出的服务器，回包按请求的回包类解析
 */
public class NetworkClient {
    /**
     * Shared by every later request until setLoginUser changes it; null before the first login.
     */
    private static String openId;
    private static String openToken;

    /**
     * 登录用户变化时设置（登出时传 null），之后的请求都带上该用户
     */
    public static void setLoginUser(String userOpenId, String token) {
        openId = userOpenId;
        openToken = token;
    }

    public static void sendRequest(NetRequest netRequest, final RequestListener listener) {
        final BaseRequest request = netRequest.getRequest();
        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(request);
        msg.setMsgType(request.getMsgType());
        // App id, channel id and package name are added only when app info is loaded; otherwise
        // the message is sent without them.
        if (AppInfoHelper.getAppInfo() != null) {
            msg.setAppId(AppInfoHelper.getAppInfo().getAppId());
            msg.setChannelId(AppInfoHelper.getChannelId());
            msg.setPckName(AppInfoHelper.getPackageName());
        }
        msg.setOpenId(openId);
        msg.setOpenToken(openToken);
        // The timestamp, sandbox flag and base info are all set before generateSign, so they are
        // present when the sign is computed.
        msg.generateTimestamp();
        // The sandbox flag is 0 only in PROD mode and 1 in every other mode.
        msg.setSandboxFlag(SDKConfig.getServerMode() == ServerMode.PROD ? 0 : 1);
        msg.setBaseMsg(BaseInfoHelper.getBaseInfo());
        msg.generateSign();

        // The URL is captured once, so the success or failure count below is charged to the server
        // this request used, even if SDKConfig picks a different one in the meantime.
        final String baseUrl = SDKConfig.getBaseUrl();
        new RequestHelper.Builder(HttpMethod.POST, SDKConfig.appendRequestPath(baseUrl))
                .byteData(msg.toByteData())
                .callback(new HttpCallback.JsonCallback() {
                    @Override
                    public void onResponse(JSONObject result) {
                        SDKConfig.resetServerFailCount(baseUrl);
                        // onFinish always runs before the result callback, on both the reply path
                        // and the failure path.
                        listener.onFinish();
                        handleResult(request, result, listener);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        ReunionLog.error(String.format("request fail, msgType : %d, code : %d, message : %s",
                                request.getMsgType(), code, errorMessage));
                        // A transport failure raises this server's failure count; the listener
                        // sees only the generic REQUEST_ERROR, not the HTTP code or message.
                        SDKConfig.addServerFailCount(baseUrl);
                        listener.onFinish();
                        listener.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
                    }
                }).execute();
    }

    /**
     * Turns a reply into exactly one listener call: onFail when no response object could be built,
     * onFail with the server's ret when it is not the success code, and onSuccess otherwise.
     */
    private static void handleResult(BaseRequest request, JSONObject result, RequestListener listener) {
        IResponse response = null;
        try {
            Class<? extends IResponse> clazz = request.getResponseClass();
            if (clazz != null) {
                // The response class needs a public no-argument constructor. Any exception here,
                // including one from parsing, leaves response null and ends in REQUEST_ERROR.
                response = clazz.newInstance();
                response.jsonToObject(result);
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        // A request whose response class is null also ends in this branch.
        if (response == null) {
            listener.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
        } else if (response.getRet() != ResultCode.SUCCESS.getCode()) {
            String errMsg = response.getMsg();
            if (CommonUtil.isBlank(errMsg)) {
                // Example: a failing ret such as 1002 with a blank msg gives the REQUEST_ERROR
                // message followed by "[1002]".
                errMsg = String.format("%s[%d]", ResultCode.REQUEST_ERROR.getMessage(), response.getRet());
            }
            listener.onFail(response.getRet(), errMsg);
        } else {
            listener.onSuccess(response);
        }
    }
}
