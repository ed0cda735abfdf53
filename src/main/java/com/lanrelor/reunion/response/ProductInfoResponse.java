/*
 * Reads a product's name, description, integer price, currency, type and extra info from response
 * data.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

import org.json.JSONObject;

public class ProductInfoResponse extends BaseResponse {
    private String productName;
    private String productDesc;
    private int price;
    private String currencyType;
    private String productType;
    private String extraInfo;

    @Override
    protected void parseData(JSONObject data) {
        productName = data.optString("productName");
        productDesc = data.optString("productDesc");
        price = data.optInt("price");
        currencyType = data.optString("currencyType");
        productType = data.optString("productType");
        extraInfo = data.optString("extraInfo");
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getPrice() {
        return price;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getProductType() {
        return productType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
