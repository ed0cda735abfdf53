package com.lanrelor.publisher.pay.hx.state;

import com.lanrelor.publisher.core.bean.PayInfo;
import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.hx.type.PayType2;
import com.lanrelor.publisher.utils.SPUtil;

/**
 * Desc:支付选择的共享状态
 */
public class PayState {

    //支付信息对象
    public static PayInfo payInfo;

    //支付回调
    public static PublishSelectPayListener listener;

    //上一次支付方式
    public static int lastPayType = SPUtil.getInt("keyLastPayType", PayType2.DEFAULT.getTypeCode());

}
