/*
 * Places pay orders, then finds out whether they were paid by polling the server on a timer.
 * makeOrder picks one of three order requests from the pay options and passes the server's
 * PayOrderResponse or error to the caller. checkOrder and queryOrderPayResult each start their own
 * Timer, which sends one status query per tick. Polling stops when a reply shows status 1, when a
 * query fails, or when a reply count limit is reached. The two pollers differ in request type,
 * start delay, period and limit.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.listener.PayResultListener;
import com.lanrelor.reunion.core.listener.RequestListener;
import com.lanrelor.reunion.order.OrderQueryListener;
import com.lanrelor.reunion.order.PayOrderListener;
import com.lanrelor.reunion.logic.IResponse;
import com.lanrelor.reunion.net.NetRequest;
import com.lanrelor.reunion.net.NetworkClient;
import com.lanrelor.reunion.request.AliPayOrderRequest;
import com.lanrelor.reunion.request.DirectPayOrderRequest;
import com.lanrelor.reunion.request.PayOrderRequest;
import com.lanrelor.reunion.request.QueryOrderByNoRequest;
import com.lanrelor.reunion.request.QueryOrderRequest;
import com.lanrelor.reunion.response.OrderStatusResponse;
import com.lanrelor.reunion.response.PayOrderResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Creates pay orders and polls the payment status with a Timer. Each poll keeps its own reply
 * counter and ends once: replies that arrive after it has ended are ignored.
 */
public class OrderHelper {
    /**
     * Reply limit for pollToQueryOrder; queryOrderPayResult uses its own limit of 20.
     */
    private static final int MAX_QUERY_COUNT = 5;

    /**
     * gameOrderNo is sent as the second order number of the query-by-number request.
     */
    public static void checkOrder(final PayResultListener payResultListener, final String orderNo, final String gameOrderNo) {
        pollToQueryOrder(payResultListener, orderNo, gameOrderNo);
    }

    /**
     * Increments before comparing, so it first returns true on the 20th call and stays true after
     * that.
     */
    private static boolean checkQueryCountLimit(final AtomicInteger queryOrderCount) {
        return 20 <= queryOrderCount.incrementAndGet();
    }

    /**
     * The fifth call raises the count to 5 and is the first to return true.
     */
    private static boolean isReachedLimit(final AtomicInteger queryCount) {
        return queryCount.incrementAndGet() >= MAX_QUERY_COUNT;
    }

    /**
     * innerPay takes precedence: when it is true, innerPayType is sent but not checked, and the
     * direct request carries no productName. Otherwise the Alipay trade type gets its own request,
     * and every other type goes through PayOrderRequest.
     */
    public static void makeOrder(final boolean innerPay, final PayOrderListener listener, int innerPayType, String productIdentify, String productName, String productDesc,
                                 String productAmount, int productCount, String residueAmount,
                                 String extraInfo, String onlineOrderId, int orderType, int orderLevel, final JSONObject jsonObject) {
        final NetRequest netRequest = new NetRequest();
        // Read once and used for the apcId of whichever request is built.
        final CachedAppInfo appInfo = AppInfoHelper.getAppInfo();
        // A null jsonObject is sent as an empty string rather than left out.
        String extra = "";
        if (jsonObject != null) {
            extra = jsonObject.toString();
        }
        if (innerPay) {
            netRequest.setRequest(new DirectPayOrderRequest(
                    appInfo.getApcId(), innerPayType, productIdentify, productDesc,
                    productAmount, productCount, residueAmount, extraInfo,
                    onlineOrderId, ReunionSDK.getAdMediaId(), orderType,
                    orderLevel, "", extra));
        } else if (innerPayType == PayType.ALI_PAY_TRADE.getInfullType()) {
            netRequest.setRequest(new AliPayOrderRequest(
                    appInfo.getApcId(), innerPayType, productIdentify, productName,
                    productDesc, productAmount, productCount, residueAmount,
                    extraInfo, onlineOrderId, ReunionSDK.getAdMediaId(), orderType,
                    orderLevel, "", extra));
        } else {
            netRequest.setRequest(new PayOrderRequest(
                    appInfo.getApcId(), innerPayType, productIdentify, productName,
                    productDesc, productAmount, productCount, residueAmount,
                    extraInfo, onlineOrderId, ReunionSDK.getAdMediaId(), orderType,
                    orderLevel, "", extra));
        }
        // Only the listener's onSuccess or onFail is called; onFinish does nothing.
        NetworkClient.sendRequest(netRequest, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                PayOrderResponse payOrderResponse = (PayOrderResponse) response;
                listener.onSuccess(payOrderResponse);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * Starts 500 ms after the call and ticks every 1000 ms. Each tick sends a new query without
     * waiting for the previous reply, so replies can overlap, and the finished flag lets at most
     * one of onSuccess or onFail reach the listener. With no paid status, the fifth counted reply
     * ends the poll. If replies keep pace, that is about 4.5 s after the call (500 + 4 × 1000 ms).
     */
    private static void pollToQueryOrder(final PayResultListener listener, final String orderNo, final String innerOrderNo) {
        // This poll's own count, so another poll's count does not cut this one short.
        final AtomicInteger queryCount = new AtomicInteger();
        final AtomicBoolean finished = new AtomicBoolean();
        // Each poll has its own Timer thread. cancel stops further ticks but not a query already
        // sent.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryOrder(new OrderQueryListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        // A single failed query ends the whole poll; failures are not retried.
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        timer.cancel();
                        listener.onFail(code, msg);
                        ReunionLog.error(String.format("queryOrder fail, ret : %d, message : %s", code, msg));
                    }

                    @Override
                    public void onSuccess(OrderStatusResponse response) {
                        // Status 1 is the only result treated as paid.
                        if (1 == response.getOrderStatus() && finished.compareAndSet(false, true)) {
                            timer.cancel();
                            listener.onSuccess();
                            return;
                        }
                        // Every other successful response counts toward the limit, whatever its
                        // status.
                        if (OrderHelper.isReachedLimit(queryCount) && finished.compareAndSet(false, true)) {
                            timer.cancel();
                            listener.onFail(-1, "No payment success result was found within the timeout period！");
                        }
                        // Logged for every successful reply, including replies that arrive after
                        // the poll has ended.
                        ReunionLog.debug(String.format("queryOrder success, orderStatus : %d", response.getOrderStatus()));
                    }
                }, orderNo, innerOrderNo);
            }
        }, 500, 1000);
    }

    /**
     * Queries by order number alone; only queryOrderPayResult uses this overload.
     */
    private static void queryOrder(final OrderQueryListener listener, final String orderNo) {
        final NetRequest netRequest = new NetRequest();
        netRequest.setRequest(new QueryOrderRequest(orderNo));
        NetworkClient.sendRequest(netRequest, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                OrderStatusResponse orderStatusResponse = (OrderStatusResponse) response;
                listener.onSuccess(orderStatusResponse);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int errCode, String errMessage) {
                listener.onFail(errCode, errMessage);
            }
        });
    }

    /**
     * Queries by both order numbers; only pollToQueryOrder uses this overload.
     */
    private static void queryOrder(final OrderQueryListener listener, final String orderNo, final String outOrderNo) {
        final NetRequest netRequest = new NetRequest();
        netRequest.setRequest(new QueryOrderByNoRequest(orderNo, outOrderNo));
        NetworkClient.sendRequest(netRequest, new RequestListener() {
            @Override
            public void onSuccess(IResponse response) {
                OrderStatusResponse orderStatusResponse = (OrderStatusResponse) response;
                listener.onSuccess(orderStatusResponse);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * The first tick runs at once and then every 2000 ms. The stop rules match pollToQueryOrder,
     * but the limit is 20 replies. If each reply arrives before the next tick and none shows
     * status 1, the 20th comes from the tick at 19 × 2000 = 38000 ms, about 38 s after the call.
     */
    public static void queryOrderPayResult(final PayResultListener listener, final String orderNo) {
        final AtomicInteger queryOrderCount = new AtomicInteger();
        final AtomicBoolean finished = new AtomicBoolean();
        // Its own Timer, so checks on different orders run independently.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryOrder(new OrderQueryListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        timer.cancel();
                        listener.onFail(code, msg);
                        ReunionLog.error(String.format("queryOrder fail, ret : %d, message : %s", code, msg));
                    }

                    @Override
                    public void onSuccess(OrderStatusResponse response) {
                        if (1 == response.getOrderStatus() && finished.compareAndSet(false, true)) {
                            timer.cancel();
                            listener.onSuccess();
                            return;
                        }
                        // Reached only when this reply did not already finish the poll as paid;
                        // each such reply adds one to the count.
                        if (OrderHelper.checkQueryCountLimit(queryOrderCount) && finished.compareAndSet(false, true)) {
                            timer.cancel();
                            listener.onFail(-1, "支付超时！");
                        }
                        ReunionLog.debug(String.format("queryOrder success, orderStatus : %d", response.getOrderStatus()));
                    }
                }, orderNo);
            }
        }, 0, 2000);
    }
}
