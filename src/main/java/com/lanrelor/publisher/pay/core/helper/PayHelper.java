/*
 * Runs once the user picks a payment method. It keeps the choice in PayState and in preferences
 * for next time, maps it to its infullType, reports the confirmation, and then passes that
 * infullType to the waiting listener.
 */
package com.lanrelor.publisher.pay.core.helper;

import android.app.Activity;

import com.lanrelor.publisher.account.core.helper.ReportHelper;
import com.lanrelor.publisher.pay.core.constant.Constants;
import com.lanrelor.publisher.pay.core.constant.PayType;
import com.lanrelor.publisher.pay.hx.state.PayState;
import com.lanrelor.publisher.utils.SPUtil;

/**
 * 选择支付方式后的确认：记住本次支付方式，上报并把支付类型(icInfullType)交给选择支付回调
 */
public class PayHelper {

    public static void onConfirm(int payType, Activity activity) {
        PayState.lastPayType = payType;
        // Persists only if SPUtil.initSP already ran; otherwise the write is dropped with an error
        // log, while the in-memory value above is still updated.
        SPUtil.put(Constants.KEY_LAST_PAY_TYPE, payType);
        int infullType = PayType.getInfullType(payType);
        ReportHelper.reportInfullConfirm(infullType);
        // With no listener, the choice is still stored and reported, but no callback fires.
        if (PayState.listener != null) {
            PayState.listener.onConfirm(infullType);
        }
    }
}
