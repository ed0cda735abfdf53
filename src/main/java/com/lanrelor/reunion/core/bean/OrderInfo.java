/*
 * Holds one payment order's order numbers, amount, product details, role-report data and extra
 * JSON payloads as a mutable bean filled by the long constructor and the setters. The constructor
 * covers most fields but leaves notifyUrl, returnUrl, expandData and clientPayData to their
 * setters. toJsonObject copies each of the fields under a key named like the field, and toString
 * gives a flat text form.
 */
package com.lanrelor.reunion.core.bean;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {

    private String appOrderNo; // 游戏订单号
    private String platformOrderNo; // 平台订单号
    private String centerOrderNo; // 中台订单号
    /**
     * Kept as a plain int; nothing here converts or validates it, and its unit is whatever
     * currencyType denotes.
     */
    private int amount; // 订单金额
    private String productId; // 商品ID
    private String productName; // 当前金额对应的商品或者货币，如金币，钻石等
    private String productType; // 商品或者货币的编码
    private String productDesc; // 商品描述
    /**
     * An int tag paired with infullData; the bean stores both without checking that they agree.
     */
    private int infullType; // 角色信息上报类型
    private String infullData; // 角色信息
    private String prePage; // 界面来源
    private JSONObject extraInfo; // 自定义信息
    private String notifyUrl; // 支付回调地址
    private String returnUrl; // 同步跳转地址
    private String expandData; // 扩展数据
    private int addictLimitFlag; // 强制开启收款时段限制
    private int cpUserId; // 游戏用户ID
    private JSONObject clientPayData; // 游戏拉支付SDK时传递的参数
    private JSONObject product; // 商品信息
    /**
     * Starts at 1, so an order built with the no-arg constructor keeps that value until
     * setCurrencyType runs; the long constructor always overwrites it with the passed value, even
     * 0.
     */
    private int currencyType = 1; // 货币单位，默认1
    /**
     * Same default rule as currencyType: 1 unless the long constructor or setCount supplies
     * another value, and no range check is made on zero or negative counts.
     */
    private int count = 1; // 商品数量

    public OrderInfo() {
    }

    /**
     * Sets each field except notifyUrl, returnUrl, expandData and clientPayData, which stay null
     * until their setters run. The argument order differs from the field order: currencyType and
     * count come right after infullData, and product comes before addictLimitFlag. Several int
     * parameters sit close together (infullType, currencyType, count, addictLimitFlag, cpUserId),
     * so swapping two of them still compiles and silently stores wrong values.
     */
    public OrderInfo(String appOrderNo, String platformOrderNo, String centerOrderNo, int amount, String productId, String productName, String productType, String productDesc, int infullType,
                     String infullData, int currencyType, int count, String prePage, JSONObject extraInfo, JSONObject product, int addictLimitFlag, int cpUserId) {
        this.appOrderNo = appOrderNo;
        this.platformOrderNo = platformOrderNo;
        this.centerOrderNo = centerOrderNo;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.productDesc = productDesc;
        this.infullType = infullType;
        this.infullData = infullData;
        this.currencyType = currencyType;
        this.count = count;
        this.prePage = prePage;
        this.extraInfo = extraInfo;
        this.product = product;
        this.addictLimitFlag = addictLimitFlag;
        this.cpUserId = cpUserId;
    }

    public int getAddictLimitFlag() {
        return addictLimitFlag;
    }

    public int getAmount() {
        return amount;
    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    /**
     * Stays null unless setClientPayData is called, because neither constructor assigns it.
     */
    public JSONObject getClientPayData() {
        return clientPayData;
    }

    public int getCount() {
        return count;
    }

    public int getCpUserId() {
        return cpUserId;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    /**
     * Likewise null until setExpandData is called, as are notifyUrl and returnUrl until their
     * setters run.
     */
    public String getExpandData() {
        return expandData;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public String getInfullData() {
        return infullData;
    }

    public int getInfullType() {
        return infullType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public String getPrePage() {
        return prePage;
    }

    public JSONObject getProduct() {
        return product;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setAddictLimitFlag(int addictLimitFlag) {
        this.addictLimitFlag = addictLimitFlag;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAppOrderNo(String appOrderNo) {
        this.appOrderNo = appOrderNo;
    }

    public void setCenterOrderNo(String centerOrderNo) {
        this.centerOrderNo = centerOrderNo;
    }

    public void setClientPayData(JSONObject clientPayData) {
        this.clientPayData = clientPayData;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpUserId(int cpUserId) {
        this.cpUserId = cpUserId;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public void setExpandData(String expandData) {
        this.expandData = expandData;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setInfullData(String infullData) {
        this.infullData = infullData;
    }

    public void setInfullType(int infullType) {
        this.infullType = infullType;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPlatformOrderNo(String platformOrderNo) {
        this.platformOrderNo = platformOrderNo;
    }

    public void setPrePage(String prePage) {
        this.prePage = prePage;
    }

    public void setProduct(JSONObject product) {
        this.product = product;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * Builds a new JSONObject on each call, so changes made to the bean afterwards do not show up
     * in an object already returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jObj = new JSONObject();
        try {
            // A String or JSONObject field that is null is dropped, since org.json's put removes
            // the key for a null value; the int fields are always written, for example amount as 0
            // and count as 1 on a bean built with the no-arg constructor.
            jObj.put("appOrderNo", appOrderNo);
            jObj.put("platformOrderNo", platformOrderNo);
            jObj.put("centerOrderNo", centerOrderNo);
            jObj.put("amount", amount);
            jObj.put("productId", productId);
            jObj.put("productName", productName);
            jObj.put("productType", productType);
            jObj.put("productDesc", productDesc);
            jObj.put("infullType", infullType);
            jObj.put("infullData", infullData);
            jObj.put("prePage", prePage);
            jObj.put("extraInfo", extraInfo);
            jObj.put("notifyUrl", notifyUrl);
            jObj.put("returnUrl", returnUrl);
            jObj.put("expandData", expandData);
            jObj.put("addictLimitFlag", addictLimitFlag);
            jObj.put("cpUserId", cpUserId);
            jObj.put("clientPayData", clientPayData);
            jObj.put("product", product);
            jObj.put("currencyType", currencyType);
            jObj.put("count", count);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return jObj;
    }

    /**
     * String fields are wrapped in single quotes and JSON fields are printed through their own
     * toString, so a null field shows as the word null; the text includes infullData and extraInfo
     * as they are stored.
     */
    @Override
    public String toString() {
        return "OrderInfo{" + "appOrderNo='" + appOrderNo + '\'' + ", platformOrderNo='" + platformOrderNo + '\'' + ", centerOrderNo='" + centerOrderNo + '\'' + ", amount=" + amount + ", productId='"
                + productId + '\'' + ", productName='" + productName + '\'' + ", productType='" + productType + '\'' + ", productDesc='" + productDesc + '\'' + ", infullType=" + infullType
                + ", infullData='" + infullData + '\'' + ", prePage='" + prePage + '\'' + ", extraInfo=" + extraInfo + ", notifyUrl='" + notifyUrl + '\'' + ", returnUrl='" + returnUrl + '\''
                + ", expandData='" + expandData + '\'' + ", addictLimitFlag=" + addictLimitFlag + ", cpUserId=" + cpUserId + ", clientPayData=" + clientPayData + ", product=" + product
                + ", currencyType=" + currencyType + ", count=" + count + '}';
    }
}
