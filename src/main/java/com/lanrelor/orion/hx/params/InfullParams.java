/*
 * Order fields shared by the request, cancel and success recharge events. Each setter stores one
 * key and returns this for chaining.
 */
package com.lanrelor.orion.hx.params;

/**
 * 充值类事件（请求、取消、成功）共同的订单字段
 */
public abstract class InfullParams extends FieldParams {

	/**
	 * Setters return InfullParams, so after the first chained call the subclass type is lost.
	 */
	public InfullParams setOrderId(String orderId) {
		putField("orderId", orderId);
		return this;
	}

	public InfullParams setTime(long time) {
		putField("infullTime", time);
		return this;
	}

	public InfullParams setProductId(String productId) {
		putField("productId", productId);
		return this;
	}

	public InfullParams setProductName(String productName) {
		putField("productName", productName);
		return this;
	}

	public InfullParams setPrice(int price) {
		putField("price", price);
		return this;
	}

	public InfullParams setCount(int count) {
		putField("count", count);
		return this;
	}

	public InfullParams setCoinAmount(int coinAmount) {
		putField("coinAmount", coinAmount);
		return this;
	}

	public InfullParams setCurrencyType(int currencyType) {
		putField("currencyType", currencyType);
		return this;
	}
}
