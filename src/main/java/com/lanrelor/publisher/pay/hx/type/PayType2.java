/*
 * Defines each payment method with the type code that config and selection use and the channel id
 * sent in reports. The static block indexes every constant by type code in typeMap, so a stored
 * code maps back to its constant.
 */
package com.lanrelor.publisher.pay.hx.type;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:　支付方式类型及其上报渠道id
 */
public enum PayType2 {
    //默认(空)
    DEFAULT(0, 0),
    //支付宝
    ALI_PAY(1, 63),
    //微信
    WX(2, 39),
    UNIFY_PAY_WX(5, 80256),
    //云闪付
    CLOUD_QUICK_PAY(6, 80258),
    //抖音支付
    DOU_YIN_PAY(7, 80276),
    ;

    public int typeCode;
    public int channelId;

    public int getTypeCode() {
        return typeCode;
    }

    public static Map<Integer, PayType2> typeMap = new HashMap<>();

    static {
        PayType2[] payTypes = PayType2.values();
        for (int i = 0, j = payTypes.length; i < j; i++) {
            PayType2 payType = payTypes[i];
            typeMap.put(payType.typeCode, payType);
        }
    }

    PayType2(int typeCode, int channelId) {
        this.typeCode = typeCode;
        this.channelId = channelId;
    }
}
