/*
 * Mutable holder for one order's two order numbers, amount, product and payment data, filled
 * through setters without validation, so every field stays null or zero until it is set.
 */
package com.lanrelor.publisher.core.bean;

/**
 * 发行平台支付订单：infullType 支付方式，infullData 下单返回的支付参数(微信为 JSON，支付宝为订单串)
 */
public class OrderInfo {
    private String appOrderNo;
    private String platformOrderNo;
    private int amount;
    private String productId;
    private String productName;
    /**
     * Read together with infullData, since the format of that string depends on this pay type.
     */
    private int infullType;
    private String infullData;

    public String getAppOrderNo() { return appOrderNo; }
    public void setAppOrderNo(String appOrderNo) { this.appOrderNo = appOrderNo; }
    public String getPlatformOrderNo() { return platformOrderNo; }
    public void setPlatformOrderNo(String platformOrderNo) { this.platformOrderNo = platformOrderNo; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getInfullType() { return infullType; }
    public void setInfullType(int infullType) { this.infullType = infullType; }
    public String getInfullData() { return infullData; }
    public void setInfullData(String infullData) { this.infullData = infullData; }
}
