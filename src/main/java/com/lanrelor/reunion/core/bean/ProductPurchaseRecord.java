/*
 * Holds one purchase as a read-only record: the constructor stores all seven values and only
 * getters follow. Both an app-side and a platform-side order number are kept, and purchaseTime and
 * status are stored unchecked, with no meaning assigned to their values here.
 */
package com.lanrelor.reunion.core.bean;

/**
 * 商品购买记录
 */
public class ProductPurchaseRecord {
    private String appOrderNo;
    private String platformOrderNo;
    private String productId;
    private String productName;
    private int amount;
    private long purchaseTime;
    private int status;

    public ProductPurchaseRecord(String appOrderNo, String platformOrderNo, String productId, String productName,
                                 int amount, long purchaseTime, int status) {
        this.appOrderNo = appOrderNo;
        this.platformOrderNo = platformOrderNo;
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.purchaseTime = purchaseTime;
        this.status = status;
    }

    public String getAppOrderNo() { return appOrderNo; }
    public String getPlatformOrderNo() { return platformOrderNo; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public int getAmount() { return amount; }
    public long getPurchaseTime() { return purchaseTime; }
    public int getStatus() { return status; }
}
