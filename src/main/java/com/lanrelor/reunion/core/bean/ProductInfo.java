/*
 * Holds one product as a read-only record: the constructor sets all eight fields and only getters
 * follow, so changing a value means building a new instance. Nothing is checked here, so null
 * strings and any int price are kept exactly as passed.
 */
package com.lanrelor.reunion.core.bean;

/**
 * 商品信息
 */
public class ProductInfo {
    private int gameId;
    private String productId;
    private String productName;
    private String productDesc;
    private int price;
    private String currencyType;
    private String productType;
    private String extraInfo;

    public ProductInfo(int gameId, String productId, String productName, String productDesc, int price,
                       String currencyType, String productType, String extraInfo) {
        this.gameId = gameId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.currencyType = currencyType;
        this.productType = productType;
        this.extraInfo = extraInfo;
    }

    public int getGameId() { return gameId; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public int getPrice() { return price; }
    public String getCurrencyType() { return currencyType; }
    public String getProductType() { return productType; }
    public String getExtraInfo() { return extraInfo; }
}
