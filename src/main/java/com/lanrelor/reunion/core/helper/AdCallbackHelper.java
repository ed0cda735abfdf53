/*
 * Asks the server whether an ad event should be passed on to the ad media, and answers through
 * AdCallback.onResult(flag, amount, extra), with extra always null. queryAdCallback is the entry
 * point: it picks a query by event type, builds a RequestGroup with the package name and the media
 * id from ReunionSDK, and runs it with RequestExecutor. The two queries fall back differently: a
 * failed purchase query still answers true with the original amount, while a failed game-addiction
 * query answers false. Any event other than the two handled ones gets false at once.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.listener.AdCallback;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.net.BaseResponse;
import com.lanrelor.reunion.net.RequestExecutor;
import com.lanrelor.reunion.net.RequestGroup;
import com.lanrelor.reunion.request.GameAddictionRequest;
import com.lanrelor.reunion.request.PurchaseCallbackRequest;
import com.lanrelor.reunion.response.GameAddictionResponse;
import com.lanrelor.reunion.response.PurchaseCallbackResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

public class AdCallbackHelper {

    /**
     * Resolves to the server's flag and amount on success. If the request fails, or execute itself
     * throws, it falls back to (true, payAmount), so the purchase is still reported.
     */
    private static void queryPurchaseCallback(final AdCallback adCallback, final int payAmount) {
        RequestGroup reqGroup = new RequestGroup();
        reqGroup.addRequest(new PurchaseCallbackRequest(AppInfoHelper.getPackageName(),
                ReunionSDK.getAdMediaId(), payAmount));
        try {
            RequestExecutor.execute(reqGroup, new RequestCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    PurchaseCallbackResponse purchaseCallbackResponse = (PurchaseCallbackResponse) baseResponse;
                    ReunionLog.i(String.format("queryPurchaseCallbackInfo success, ifCallback: %b, callbackAmount : %d",
                            purchaseCallbackResponse.isCallback(), purchaseCallbackResponse.getCallbackAmount()));
                    // The amount passed on is the server's callbackAmount, which can differ from
                    // the payAmount that was sent.
                    adCallback.onResult(purchaseCallbackResponse.isCallback(), purchaseCallbackResponse.getCallbackAmount(), null);
                }

                @Override
                public void onFail(int ret, String msg) {
                    ReunionLog.i(String.format("queryPurchaseCallbackInfo fail, ret : %d, message : %s", ret, msg));
                    // 查询失败时仍按原充值金额上报
                    adCallback.onResult(true, payAmount, null);
                }
            });
        } catch (Exception e) {
            ReunionLog.error("queryDeviceIfReportInfull error, would not report infull event to media !");
            ReunionLog.printStackTrace(e);
            adCallback.onResult(true, payAmount, null);
        }
    }

    /**
     * On success the server's flag is forwarded with amount 0. A failed request or an exception
     * from execute forwards false, so the event is not reported.
     */
    private static void queryGameAddictionCallback(final AdCallback adCallback, String actionType, int actionDepth) {
        RequestGroup reqGroup = new RequestGroup();
        reqGroup.addRequest(new GameAddictionRequest(AppInfoHelper.getPackageName(),
                ReunionSDK.getAdMediaId(), actionType, actionDepth));
        try {
            RequestExecutor.execute(reqGroup, new RequestCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    GameAddictionResponse gameAddictionResponse = (GameAddictionResponse) baseResponse;
                    ReunionLog.i(String.format("queryGameAddiction success, ifCallback: %b", gameAddictionResponse.isCallback()));
                    adCallback.onResult(gameAddictionResponse.isCallback(), 0, null);
                }

                @Override
                public void onFail(int ret, String msg) {
                    ReunionLog.error(String.format("queryGameAddictionIfCallback fail, ret : %d, message : %s,  would not report game_addiction to media !",
                            ret, msg));
                    adCallback.onResult(false, 0, null);
                }
            });
        } catch (Exception e) {
            ReunionLog.error("queryGameAddictionIfCallback error, would not report game_addiction to media !");
            ReunionLog.printStackTrace(e);
            adCallback.onResult(false, 0, null);
        }
    }

    /**
     * params is read with optString and optInt, so a missing key yields the JSON default instead
     * of throwing. For example, {"amount": 600} with INFULL_SUCCESS queries with payAmount 600,
     * and if that query fails the result is onResult(true, 600, null).
     */
    public static void queryAdCallback(AdCallback adCallback, AdConstant.AdEvent adEvent, JSONObject params) {
        if (AdConstant.AdEvent.GAME_AD_ADDITION == adEvent) {
            queryGameAddictionCallback(adCallback, params.optString("actionType"),
                    params.optInt("actionDepth"));
        } else if (AdConstant.AdEvent.INFULL_SUCCESS == adEvent) {
            queryPurchaseCallback(adCallback, params.optInt("amount"));
        } else {
            adCallback.onResult(false, 0, null);
        }
    }
}
