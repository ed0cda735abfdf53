/*
 * Exchanges a single sign-on token for the player's account details over an HTTP POST and caches
 * the result in static state. handle builds the request with the app id. postRequest sends it as
 * JSON, parses the JSON reply into an AccountResponse and stores a fresh AccountInfo when the
 * server code is SUCCESS. The outcome then passes through an internal callback to the caller's
 * listener. Transport and parse failures are reported as REQUEST_ERROR. The cached account stays
 * until logout clears it, so getAccountInfo returns null before a successful fetch or after
 * logout.
 */
package com.cx.bokesdk.helper;

import com.cx.bokesdk.core.bean.AccountInfo;
import com.cx.bokesdk.core.constant.AppResultCode;
import com.cx.bokesdk.core.listener.GetAccountListener;
import com.cx.bokesdk.core.msg.GetAccountMsg;
import com.cx.bokesdk.core.response.AccountResponse;
import com.cx.bokesdk.core.utils.LogUtil;
import com.cx.bokesdk.core.utils.http.HttpCallback;
import com.cx.bokesdk.core.utils.http.HttpMethod;
import com.cx.bokesdk.core.utils.http.RequestHelper;
import com.lanrelor.reunion.ReunionSDK;

import org.json.JSONObject;

public class GameAccountHelper {

    /**
     * Shared by all callers; written only by the response handler when ret is SUCCESS and cleared
     * by logout.
     */
    private static AccountInfo accountInfo;
    private static final String accountUrl = "https://203.0.113.10:9099/api/game/account/";

    public static void logout(){
        accountInfo = null;
    }

    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * The listener receives either onSuccess or onFail, each followed by onFinish. A reply whose
     * ret is not SUCCESS goes to onFail with the server's own code and message rather than
     * REQUEST_ERROR.
     */
    public static void handle(final String ssoToken, final GetAccountListener listener){
        GetAccountMsg accountMsg = new GetAccountMsg(ReunionSDK.getAppId(), ssoToken);
        postRequest(accountUrl, accountMsg, new RequestCallback() {
            @Override
            public void onSuccess(AccountResponse response) {
                if(response != null && response.getRet() == AppResultCode.SUCCESS.getCode()){
                    listener.onSuccess(response);
                }else{
                    listener.onFail(response.getRet(), response.getMsg());
                }
                listener.onFinish();
            }

            @Override
            public void onFail(int reasonCode, String reasonMsg) {
                if(listener != null){
                    listener.onFail(reasonCode, reasonMsg);
                    listener.onFinish();
                }
            }
        });
    }
    private interface RequestCallback{
        void onSuccess(final AccountResponse response);

        void onFail(int code, String reasonMsg);
    }
    private static void postRequest(String url, final GetAccountMsg request, final RequestCallback callback){
        new RequestHelper.Builder(HttpMethod.POST, url)
                .jsonData(request.toJsonString())
                .callback(new HttpCallback.JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseObj) {
                        if(responseObj == null){
                            LogUtil.error("response is null");
                            callback.onFail(AppResultCode.REQUEST_ERROR.getCode(), AppResultCode.REQUEST_ERROR.getMsg());
                        }else{
                            try{
                                // If getResponse returns null, the getRet call below throws and
                                // lands in the catch, so a body that cannot be parsed is reported
                                // as REQUEST_ERROR.
                                final AccountResponse response = getResponse(responseObj.toString());
                                if(response.getRet() == AppResultCode.SUCCESS.getCode()){
                                    // The cache is updated before callback.onSuccess runs, so a
                                    // listener's onSuccess can already read it through
                                    // getAccountInfo.
                                    accountInfo = new AccountInfo(response.getUserName(),response.getOpenId(),response.getRegType(),
                                                                    response.getChannelId(),response.getIdentityType(),response.getAge(),
                                                                    response.getAllowOnlineMinute(), response.getMobile(),
                                                                    response.getChannelUserInfo());
                                }
                                callback.onSuccess(response);
                            }catch (Exception e){
                                LogUtil.error(String.format("getResponse exception, response body: %s", responseObj.toString()));
                                LogUtil.printStackTrace(e);
                                callback.onFail(AppResultCode.REQUEST_ERROR.getCode(), AppResultCode.REQUEST_ERROR.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The transport error code and message are not passed on; the caller
                        // always sees REQUEST_ERROR here.
                        LogUtil.error("response onFailure");
                        callback.onFail(AppResultCode.REQUEST_ERROR.getCode(), AppResultCode.REQUEST_ERROR.getMsg());
                    }
                })
                .execute();
    }
    /**
     * Any parse exception is printed and swallowed, and the method returns null; the caller's
     * dereference of the result sends that case into its own catch.
     */
    private static AccountResponse getResponse(String responseBody) {
        try {
            AccountResponse response = new AccountResponse();
            response.jsonToObject(new JSONObject(responseBody));
            return response;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }
}
