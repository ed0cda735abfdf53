/*
 * Creates a game order on the server with an HTTP POST and holds one pending order record in
 * static state. handle sends an OrderMsg carrying the app id. postRequest parses the JSON reply
 * into a CreateOrderResponse and chooses success or failure by the server's ret code. The listener
 * receives the result followed by onFinish. Transport and parse errors become REQUEST_ERROR.
 * Pending order info is stored with setAppOrderInfo and read once by getAndResetAppOrderInfo.
 */
package com.cx.bokesdk.helper;

import com.cx.bokesdk.core.bean.AppOrderInfo;
import com.cx.bokesdk.core.constant.AppResultCode;
import com.cx.bokesdk.core.listener.CreateOrderListener;
import com.cx.bokesdk.core.msg.OrderMsg;
import com.cx.bokesdk.core.response.CreateOrderResponse;
import com.cx.bokesdk.core.utils.LogUtil;
import com.cx.bokesdk.core.utils.http.HttpCallback;
import com.cx.bokesdk.core.utils.http.HttpMethod;
import com.cx.bokesdk.core.utils.http.RequestHelper;
import com.lanrelor.reunion.ReunionSDK;

import org.json.JSONObject;

public class GameOrderHelper {

    /**
     * Holds at most one pending order; it is replaced by each set and cleared by each read.
     */
    private static AppOrderInfo appOrderInfo;
    private static final String orderUrl = "https://203.0.113.10:9099/api/game/order/gameServer/create/";

    public static void setAppOrderInfo(AppOrderInfo appOrderInfo) {
        GameOrderHelper.appOrderInfo = appOrderInfo;
    }

    /**
     * Precondition: setAppOrderInfo must have stored a non-null value since the last read, because
     * its fields are read before the reset. The method returns a new AppOrderInfo copied from six
     * fields and nulls the stored one, so a second read without a new set throws.
     */
    public static AppOrderInfo getAndResetAppOrderInfo(){
        AppOrderInfo orderInfo = new AppOrderInfo(appOrderInfo.getAppOrderNo(),appOrderInfo.getAmount(),appOrderInfo.getProductId(),
                appOrderInfo.getProductName(),appOrderInfo.getProductDesc(),appOrderInfo.getExtraInfo());
        appOrderInfo = null;

        return orderInfo;
    }

    private interface RequestCallback{
        void onSuccess(final CreateOrderResponse response);

        void onFail(int code, String reasonMsg);
    }

    /**
     * Failures reach the listener as onFail then onFinish. They carry either the server's ret and
     * msg or REQUEST_ERROR.
     */
    public static void handle(OrderMsg msg, final CreateOrderListener listener){
        OrderMsg orderMsg = new OrderMsg(ReunionSDK.getAppId());
        postRequest(orderUrl, orderMsg, new RequestCallback() {
            @Override
            public void onSuccess(CreateOrderResponse response) {
                listener.onSuccess(response);
                listener.onFinish();
            }

            @Override
            public void onFail(int code,String reasonMsg) {
                if(listener != null){
                    listener.onFail(code, reasonMsg);
                    listener.onFinish();
                }
            }
        });
    }

    private static void postRequest(String url, final OrderMsg request, final RequestCallback callback){
        new RequestHelper.Builder(HttpMethod.POST, url)
                .jsonData(request.toJsonString())
                .callback(new HttpCallback.JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseObj) {
                        if(responseObj == null ){
                            LogUtil.error("response is null or body is null, request:" + request.toJsonString());
                            callback.onFail(AppResultCode.REQUEST_ERROR.getCode(), AppResultCode.REQUEST_ERROR.getMsg());
                        }else{
                            try{
                                final CreateOrderResponse response = getResponse(responseObj.toString());
                                // A null from getResponse makes getRet throw, and the catch turns
                                // that into REQUEST_ERROR. Otherwise the ret decides the branch:
                                // any value other than SUCCESS's code goes to onFail with the
                                // server's message.
                                if(AppResultCode.SUCCESS.getCode() == response.getRet()){
                                    callback.onSuccess(response);
                                }else{
                                    callback.onFail(response.getRet(),response.getMsg());
                                }
                            }catch (Exception e){
                                LogUtil.error(String.format("getResponse exception, request:%s, response body: %s", request.toJsonString(), responseObj.toString()));
                                e.printStackTrace();
                                callback.onFail(AppResultCode.REQUEST_ERROR.getCode(), AppResultCode.REQUEST_ERROR.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The request JSON is logged, but the HTTP error code and message are not
                        // passed on; the caller gets REQUEST_ERROR.
                        LogUtil.error("response onFailure, request:" + request.toJsonString());
                        callback.onFail(AppResultCode.REQUEST_ERROR.getCode(),AppResultCode.REQUEST_ERROR.getMsg());
                    }
                })
                .execute();
    }

    /**
     * Parse failures are printed and give a null result; the exception never reaches the caller.
     */
    private static CreateOrderResponse getResponse(String responseBody){
        try {
            CreateOrderResponse response = new CreateOrderResponse();
            response.jsonToObject(new JSONObject(responseBody));
            return response;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }
}
