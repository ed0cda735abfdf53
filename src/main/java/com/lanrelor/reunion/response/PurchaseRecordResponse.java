/*
 * Reads one purchase record's fields, plus "recordCount", from the top level of the response data.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class PurchaseRecordResponse extends BaseResponse {
    private int recordCount;
    private String appOrderNo;
    private String platformOrderNo;
    private String productId;
    private String productName;
    private int amount;
    private long purchaseTime;
    private int status;

    @Override
    protected void parseData(JSONObject data) {
        recordCount = data.optInt("recordCount");
        appOrderNo = data.optString("appOrderNo");
        platformOrderNo = data.optString("platformOrderNo");
        productId = data.optString("productId");
        productName = data.optString("productName");
        amount = data.optInt("amount");
        purchaseTime = data.optLong("purchaseTime");
        status = data.optInt("status");
    }

    public int getRecordCount() {
        return recordCount;
    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getStatus() {
        return status;
    }
}
