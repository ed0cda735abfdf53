/*
 * Receives the chosen payment as a JSON object, or a cancel, a failure message, or an
 * addiction-limit type.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import org.json.JSONObject;

/**
 * 渠道支付方式选择结果
 */
public interface ChannelSelectPayListener {
    void onConfirm(JSONObject payInfo);

    void onCancel();

    void onFailed(String message);

    void onAddictLimit(AddictLimitType addictLimitType);
}
