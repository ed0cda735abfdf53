/*
 * The chosen payment as a JSON object, a failure message, or an addiction-limit type; unlike the
 * channel version, there is no cancel case.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import org.json.JSONObject;

/**
 * 支付方式选择结果
 */
public interface ReunionSelectPayListener {
    void onConfirm(JSONObject payInfo);

    void onFailed(String msg);

    void onAddictLimit(AddictLimitType addictLimitType);
}
