/*
 * Three outcomes: a found ProductPurchaseRecord, a separate not-found case with no data, or an
 * error message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.ProductPurchaseRecord;

/**
 * 购买记录查询结果
 */
public interface QueryPurchaseRecordListener {
    void onSuccess(ProductPurchaseRecord purchaseRecord);

    void onNotFound();

    void onError(String msg);
}
