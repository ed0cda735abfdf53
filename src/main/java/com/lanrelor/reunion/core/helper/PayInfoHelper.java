/*
 * Keeps the payment state that PayHelper and the channel callbacks share, in static fields. A pay
 * stores one snapshot of its order, listener and async flag with startCurrentPay, and the first
 * callback takes it with takeCurrentPayInfo, which clears it. Orders that paid successfully are
 * cached in pendingOrders by app order number until removeOrder. It also keeps the last successful
 * pay type and a bounded list of reported order numbers, both persisted through ActivityUtil. It
 * parks the amount, callback and token of an adapter-side amount check.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.listener.FlagExtraListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoHelper {

    private static PendingPayInfo currPayInfo;
    private static FlagExtraListener channelCheckCallback;
    /**
     * Null until loadReportedOrders runs; after that it holds at most historyMaxSize numbers,
     * oldest first.
     */
    private static List<String> reportedOrders;
    private static Map<String, OrderInfo> pendingOrders = new HashMap<>();
    /**
     * Read from storage when the class loads, falling back to PayType.DEFAULT's value when nothing
     * is stored.
     */
    private static int successPayType = ActivityUtil.getInt("successPayType", PayType.DEFAULT.getPayType());
    private static int channelCheckAmount;
    private static String tapAddictToken;
    private static int historyMaxSize = 30;
    private static boolean historyLoaded;

    /**
     * Returns the cached order and drops it; returns null when the number is unknown.
     */
    public static OrderInfo removeOrder(String orderNo) {
        return pendingOrders.remove(orderNo);
    }

    /**
     * Writes the list as a JSON string array. An empty or missing list deletes the stored key
     * instead of storing an empty array.
     */
    private static void saveReportedOrders() {
        if (reportedOrders == null || reportedOrders.size() == 0) {
            ActivityUtil.remove("historyReportSuccessOrders");
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (String orderNo : reportedOrders) {
            jsonArray.put(orderNo);
        }

        ActivityUtil.put("historyReportSuccessOrders", jsonArray.toString());
    }


    /**
     * Loads once per process, and blank entries are skipped. A blank or empty stored array still
     * marks the history as loaded. A parse error leaves historyLoaded false, so the next call
     * starts over with a fresh list.
     */
    private static void loadReportedOrders() {
        if (historyLoaded) {
            return;
        }
        reportedOrders = new ArrayList<>();
        String historyOrders = ActivityUtil.getString("historyReportSuccessOrders", "");
        if (CommonUtil.isBlank(historyOrders)) {
            historyLoaded = true;
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(historyOrders);
            if (jsonArray.length() == 0) {
                historyLoaded = true;
                return;
            }
            for (int index = 0; index < jsonArray.length(); index ++) {
                String orderNo = jsonArray.getString(index);
                if (!CommonUtil.isBlank(orderNo)) {
                    reportedOrders.add(orderNo);
                }
            }
            historyLoaded = true;
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }

    }

    private static void setSuccessPayType(int payType) {
        successPayType = payType;
        ActivityUtil.put("successPayType", payType);
    }

    /**
     * Stores a copy keyed by app order number, so a second order with the same number replaces the
     * first. On the GAIA channel the order's infullType is turned into a pay type and saved as the
     * last successful one.
     */
    public static void cachePendingOrder(OrderInfo orderInfo) {
        OrderInfo cachedOrder = new OrderInfo(orderInfo.getAppOrderNo(), orderInfo.getPlatformOrderNo(),
                orderInfo.getCenterOrderNo(), orderInfo.getAmount(),
                orderInfo.getProductId(), orderInfo.getProductName(),
                orderInfo.getProductType(), orderInfo.getProductDesc(),
                orderInfo.getInfullType(), orderInfo.getInfullData(),
                orderInfo.getCurrencyType(), orderInfo.getCount(),
                orderInfo.getPrePage(), orderInfo.getExtraInfo(),
                orderInfo.getProduct(), orderInfo.getAddictLimitFlag(), orderInfo.getCpUserId());
        pendingOrders.put(cachedOrder.getAppOrderNo(), cachedOrder);

        if (ChannelType.GAIA.getChannelId() == AppInfoHelper.getChannelId()) {
            setSuccessPayType(PayType.getPayType(orderInfo.getInfullType()));
        }
    }

    /**
     * Copies the order and rebuilds extraInfo from its string form, so later changes to the
     * caller's JSON do not reach the snapshot. If that parse throws, the error is logged and the
     * current snapshot stays as it was.
     */
    public static void startCurrentPay(OrderInfo orderInfo, ReunionPayListener payListener, boolean isAsync) {
        try {
            JSONObject jsonObject;
            if (orderInfo.getExtraInfo() == null) {
                jsonObject = null;
            } else {
                jsonObject = new JSONObject(orderInfo.getExtraInfo().toString());
            }
            OrderInfo currOrderInfo = new OrderInfo(orderInfo.getAppOrderNo(), orderInfo.getPlatformOrderNo(),
                    orderInfo.getCenterOrderNo(), orderInfo.getAmount(),
                    orderInfo.getProductId(), orderInfo.getProductName(),
                    orderInfo.getProductType(), orderInfo.getProductDesc(),
                    orderInfo.getInfullType(), orderInfo.getInfullData(),
                    orderInfo.getCurrencyType(), orderInfo.getCount(),
                    orderInfo.getPrePage(), jsonObject,
                    orderInfo.getProduct(), orderInfo.getAddictLimitFlag(),
                    orderInfo.getCpUserId());
            currPayInfo = new PendingPayInfo(currOrderInfo, payListener, isAsync);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public static void setChannelCheckCallback(FlagExtraListener listener) {
        channelCheckCallback = listener;
    }

    /**
     * Returns a new holder with the same order and listener and clears the stored one, so each
     * pay's snapshot is handed out only once.
     */
    public static PendingPayInfo takeCurrentPayInfo() {
        if (currPayInfo == null) {
            return null;
        }
        PendingPayInfo payInfo = new PendingPayInfo(currPayInfo.getOrderInfo(),
                currPayInfo.getPayListener(), currPayInfo.isAsync());
        clearCurrentPayInfo();
        return payInfo;
    }

    public static void setChannelCheckAmount(int amount) {
        channelCheckAmount = amount;
    }

    /**
     * Returns true when the number is already in the history and false when it was just added.
     * Adding to a full list first drops the oldest: with 30 entries, a new number removes index 0
     * and is appended, so the size stays 30. Each addition is saved right away.
     */
    public static boolean markOrderReported(String orderNo) {
        loadReportedOrders();

        if (reportedOrders.size() == 0 || !reportedOrders.contains(orderNo)) {
            if (historyMaxSize <= reportedOrders.size()) {
                reportedOrders.remove(0);
            }
            reportedOrders.add(orderNo);
            saveReportedOrders();
            return false;
        }
        return true;
    }

    /**
     * Unlike takeCurrentPayInfo, this leaves the snapshot in place.
     */
    public static PendingPayInfo peekCurrentPayInfo() {
        return currPayInfo;
    }

    public static void setTapAddictToken(String addictToken) {
        tapAddictToken = addictToken;
    }

    public static int getSuccessPayType() {
        return successPayType;
    }

    public static String getTapAddictToken() {
        return tapAddictToken;
    }

    public static void clearCurrentPayInfo() {
        currPayInfo = null;
    }

    public static int getChannelCheckInfullAmount() {
        return channelCheckAmount;
    }

    public static FlagExtraListener getChannelCheckCallback() {
        return channelCheckCallback;
    }

    public static class PendingPayInfo {
        private OrderInfo orderInfo;
        private ReunionPayListener payListener;
        private boolean async;

        public PendingPayInfo(OrderInfo orderInfo, ReunionPayListener payListener, boolean async) {
            this.orderInfo = orderInfo;
            this.payListener = payListener;
            this.async = async;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public ReunionPayListener getPayListener() {
            return payListener;
        }

        public boolean isAsync() {
            return async;
        }
    }
}
