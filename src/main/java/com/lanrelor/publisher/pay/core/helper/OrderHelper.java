/*
 * Polls the server for an app order's pay status every 3 seconds, with one Timer per order number
 * kept in a static map. Each tick sends a query order request through LogicHelper. A SUCCESS
 * status cancels the timer and reports onSuccess; a failed request stops the timer and reports
 * onFail. A counter stops polling after 200 successful query replies, with no listener call.
 * cancelQueryOrder lets callers stop polling for an order at any time.
 */
package com.lanrelor.publisher.pay.core.helper;

import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.pay.core.constant.OrderStatus;
import com.lanrelor.publisher.pay.core.listener.PayResultListener;
import com.lanrelor.publisher.pay.core.listener.QueryOrderListener;
import com.lanrelor.publisher.pay.logic.LogicHelper;
import com.lanrelor.publisher.pay.logic.func.QueryOrderMsg;
import com.lanrelor.publisher.pay.logic.response.QueryOrderResponse;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderHelper {

    /**
     * Maps an order number to its polling Timer; entries are removed on cancel, on query failure,
     * or when replaced.
     */
    private static Map<String, Timer> orderTimerMap = new HashMap<>();

    /**
     * A single counter shared by all orders; it is reset to 0 each time any order starts polling.
     */
    private static int queryOrderCount = 0;

    /**
     * 取消查询定时任务
     */
    public static void cancelQueryOrder(String appOrderNo) {
        // A blank order number is only logged and nothing is cancelled.
        if (CommonUtil.isBlank(appOrderNo)) {
            PublishLog.error("cancelQueryOrder fail , appOrderNo is null !");
            return;
        }

        Timer timer = orderTimerMap.get(appOrderNo);
        if (timer == null) {
            PublishLog.warn("cancelQueryOrder fail, timer has not exists !");
            return;
        }

        // Timer.cancel discards future runs but lets a run already in progress finish, so a reply
        // that is already on its way can still reach the listener.
        timer.cancel();

        orderTimerMap.remove(appOrderNo);
        PublishLog.debug("cancelQueryOrder success !");
    }

    /**
     * Synchronized so that increments from different timer or callback threads are not lost; the
     * 199th call returns false and the 200th and later return true.
     */
    private synchronized static boolean checkQueryCountLimit() {
        queryOrderCount++;
        return (200 <= queryOrderCount);
    }

    private static void queryOrder(final QueryOrderListener queryOrderListener, final String appOrderNo) {
        // The query is wrapped in a RequestMsg and sent through LogicHelper; onFinish is ignored
        // because only the result matters here.
        RequestMsg msg = new RequestMsg();
        QueryOrderMsg orderMsg = new QueryOrderMsg(appOrderNo);
        msg.setFuncMsg(orderMsg);
        LogicHelper.handle(msg, new RequestListener() {
            @Override
            public void onFail(int resultCode, String resultMessage) {
                queryOrderListener.onFail(resultCode, resultMessage);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(IResponse iResponse) {
                // The cast assumes the response class registered for the query message type is
                // QueryOrderResponse.
                QueryOrderResponse queryOrderResponse = (QueryOrderResponse) iResponse;
                queryOrderListener.onSuccess(queryOrderResponse);
            }
        });
    }

    public static void queryOrderPayResult(final PayResultListener payResultListener, final String appOrderNo) {
        // Starting again for the same order number replaces its map entry with the new Timer and
        // cancels the old one.
        queryOrderCount = 0;
        final Timer timer = new Timer();
        Timer oldTimer = orderTimerMap.put(appOrderNo, timer);
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // Delay 0 and period 3000 ms: the first query runs at once, then one runs every 3 seconds
        // on the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryOrder(new QueryOrderListener() {
                    @Override
                    public void onFail(int ret, String message) {
                        // A failed query stops this timer, drops its entry and reports onFail.
                        timer.cancel();
                        // The two-argument remove drops the entry only while it still maps to this
                        // timer, so a newer timer for the same order survives.
                        orderTimerMap.remove(appOrderNo, timer);
                        payResultListener.onFail(ret, message);
                        PublishLog.error(String.format("queryOrder fail, ret : %d, message : %s",ret, message));
                    }

                    @Override
                    public void onSuccess(QueryOrderResponse queryOrderResponse) {
                        // Any other status (new, failed or receipt received) leaves the timer
                        // running for the next tick.
                        if (OrderStatus.SUCCESS == queryOrderResponse.getOrderStatus()) {
                            OrderHelper.cancelQueryOrder(appOrderNo);
                            payResultListener.onSuccess();
                        }
                        // Each successful reply counts toward the limit, SUCCESS included; at 3 s
                        // per tick, 200 replies stop polling after about 600 seconds, with only a
                        // warning logged.
                        if (checkQueryCountLimit()) {
                            OrderHelper.cancelQueryOrder(appOrderNo);
                            PublishLog.warn("order is time out cancel query orderStatus !");
                        }
                        PublishLog.debug(String.format("queryOrder success, orderStatus : %d", queryOrderResponse.getOrderStatus()));
                    }
                }, appOrderNo);
            }
        }, 0, 3 * 1000);
    }
}
