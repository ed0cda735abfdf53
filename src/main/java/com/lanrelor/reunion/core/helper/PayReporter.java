/*
 * Creates pay orders on the server and polls whether an order has been paid. Both flows put one
 * request into a RequestGroup and get the result asynchronously through RequestExecutor. Polling
 * chains itself: each successful reply that is not yet paid schedules the next query on the main
 * thread, carrying a count that limits the number of attempts. Listeners get exactly one outcome.
 */
package com.lanrelor.reunion.core.helper;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.reunion.core.listener.OrderQueryListener;
import com.lanrelor.reunion.core.listener.PayResultListener;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.net.BaseResponse;
import com.lanrelor.reunion.net.RequestExecutor;
import com.lanrelor.reunion.net.RequestGroup;
import com.lanrelor.reunion.request.PayOrderRequest;
import com.lanrelor.reunion.request.QueryOrderRequest;
import com.lanrelor.reunion.response.PayCheckResponse;
import com.lanrelor.reunion.response.PayResult;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * 服务器下单（同步 274 / 异步 297），以及支付结果轮询（270，状态 1 为已支付）
 */
public class PayReporter {

    /**
     * With the count starting at 1, this allows at most 20 queries, with 19 waits of two seconds
     * between them, so about 38 seconds plus request time.
     */
    private static final int MAX_QUERY_COUNT = 20;
    private static final long QUERY_PERIOD_MS = 2000;

    public static void createOrder(boolean async, final PayResultListener listener, int infullType, String packageData,
                                   String appOrderNo, String productId, String productName, int amount, String notifyUrl,
                                   String returnUrl, String expandData, int addictLimitFlag, int cpUserId, JSONObject extraInfo) {
        RequestGroup requestGroup = new RequestGroup();
        requestGroup.addRequest(new PayOrderRequest(async, infullType, packageData, appOrderNo, productId, productName,
                amount, notifyUrl, returnUrl, expandData, addictLimitFlag, cpUserId, extraInfo));
        RequestExecutor.execute(requestGroup, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The response is cast to PayResult, so the order request must answer with that
                // type.
                listener.onOrderCreated((PayResult) response);
            }

            @Override
            public void onFail(int errorCode, String message) {
                ReunionLog.error(String.format("createOrder fail, ret : %d, msg : %s", errorCode, message));
                listener.onFail(errorCode, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 每次应答后隔 2 秒再查，直到已支付、请求失败或查满 20 次
     */
    public static void queryOrderPayResult(final OrderQueryListener listener, final String platformOrderNo) {
        query(listener, platformOrderNo, 1);
    }

    /**
     * count is the 1-based number of this attempt and is checked only after a successful reply.
     */
    private static void query(final OrderQueryListener listener, final String platformOrderNo, final int count) {
        RequestGroup requestGroup = new RequestGroup();
        requestGroup.addRequest(new QueryOrderRequest(platformOrderNo));
        RequestExecutor.execute(requestGroup, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                int status = ((PayCheckResponse) response).getStatus();
                ReunionLog.debug(String.format("queryOrder success, orderStatus : %d, count : %d", status, count));
                // Status 1 ends polling with success; any other status is treated as not yet paid.
                if (1 == status) {
                    listener.onSuccess();
                } else if (count >= MAX_QUERY_COUNT) {
                    listener.onFail(-1, "No payment success result was found within the timeout period！");
                } else {
                    // The retry is scheduled from the reply, so waits do not overlap with requests
                    // in flight, and posting to the main looper works whatever thread the reply
                    // arrives on.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            query(listener, platformOrderNo, count + 1);
                        }
                    }, QUERY_PERIOD_MS);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                ReunionLog.error(String.format("queryOrder fail, ret : %d, message : %s", errorCode, message));
                // A failed request ends polling at once with the server's error, with no retry.
                listener.onFail(errorCode, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
