/*
 * Serializable value that holds an ad callback event name and an optional purchase amount. It is
 * built directly or from a JSON object through parse. parse fails only on a null input, where it
 * logs and returns null. Missing or mistyped keys fall back to the org.json defaults instead of
 * failing.
 */
package com.evlato.sdk.core.logic.bean;

import com.lanrelor.sdk.core.utils.LogHelper;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>
 * 描述: 游戏广告回调事件.
 */
public class MediaCallbackEvent implements Serializable {

    /**
     * 游戏广告回调事件名.
     */
    private String eventName;

    /**
     * 充值金额（可选）.
     */
    private int purchaseAmount;

    public MediaCallbackEvent() {

    }

    public MediaCallbackEvent(String eventName, int purchaseAmount) {
        this.eventName = eventName;
        this.purchaseAmount = purchaseAmount;
    }

    /**
     * 解析json为回调事件.
     */
    public static MediaCallbackEvent parse(JSONObject callbackEventObj) {
        // A null input is logged and turned into a null result, so callers of parse must check for
        // null.
        if (callbackEventObj == null) {
            LogHelper.error("parseCallbackEvent fail, callbackEventObj is null !");
            return null;
        }

        // optString gives an empty string for an absent key, and optInt gives 0 for an absent or
        // non-numeric value. For example, {"eventName":"pay"} yields eventName "pay" and
        // purchaseAmount 0.
        String eventName = callbackEventObj.optString("eventName");
        int purchaseAmount = callbackEventObj.optInt("purchaseAmount");
        return new MediaCallbackEvent(eventName, purchaseAmount);
    }

    public String getEventName() {
        return eventName;
    }

    public int getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The parameter is named payAmount but sets purchaseAmount.
     */
    public void setPurchaseAmount(int payAmount) {
        this.purchaseAmount = payAmount;
    }

    @Override
    public String toString() {
        return "MediaCallbackEvent{" +
                "eventName='" + eventName + '\'' +
                ", purchaseAmount=" + purchaseAmount +
                '}';
    }
}
