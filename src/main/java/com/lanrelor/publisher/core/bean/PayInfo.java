/*
 * Mutable holder for the product id, name and amount shown on the pay page, set field by field
 * with no checks.
 */
package com.lanrelor.publisher.core.bean;

/**
 * 支付页展示的商品信息，金额单位为分
 */
public class PayInfo {
    private String productionId;
    private String productionName;
    private int orderAmount;

    public String getProductionId() { return productionId; }
    public void setProductionId(String productionId) { this.productionId = productionId; }
    public String getProductionName() { return productionName; }
    public void setProductionName(String productionName) { this.productionName = productionName; }
    public int getOrderAmount() { return orderAmount; }
    public void setOrderAmount(int orderAmount) { this.orderAmount = orderAmount; }
}
