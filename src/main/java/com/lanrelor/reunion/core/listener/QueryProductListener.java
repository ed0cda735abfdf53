/*
 * Delivers a ProductInfo on success, otherwise an error message string.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.ProductInfo;

/**
 * 商品信息查询结果
 */
public interface QueryProductListener {
    void onSuccess(ProductInfo productInfo);

    void onError(String msg);
}
