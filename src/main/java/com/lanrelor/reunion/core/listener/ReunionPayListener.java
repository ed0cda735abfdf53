/*
 * Payment outcome in five cases: success, error with a message, cancel, still in progress
 * (onDealing), or an addiction-limit type.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

/**
 * 支付结果
 */
public interface ReunionPayListener {
    void onSuccess();

    void onError(String msg);

    void onCancel();

    void onDealing();

    void onAddictLimit(AddictLimitType addictLimitType);
}
