/*
 * Pairs each SDK pay type code with the pay type code used for top-ups and converts in both
 * directions. The static block builds two reverse maps, one per code. check methods return null
 * for an unknown code, while the int converters fall back to DEFAULT and return 0. For example,
 * getInfullType(2) returns 39, getPayType(80256) returns 5, and getInfullType(3) returns 0 because
 * 3 is not mapped.
 */
package com.lanrelor.publisher.core.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付类型
 * <p>
 * 支付类型（sdk） 0-默认 1-支付宝支付 2-微信支付 5-统一下单
 */
public enum PayType {
    DEFAULT(0, 0), //默认
    ALI_PAY(1, 63), //支付宝app
    WX(2, 39), //微信
    UNIFY_PAY_WX(5, 80256), //统一下单微信
    CLOUD_QUICK_PAY(6, 80258), //云闪付
    DOU_YIN_PAY(7, 80276), // 抖音支付
    ;

    private static Map<Integer, PayType> keyPayTypeElems = new HashMap<>();
    private static Map<Integer, PayType> keyInfullTypeElems = new HashMap<>();

    static {
        // Enum constants are built before this block runs, so values() is complete. Both code
        // columns are currently distinct; if two constants ever share a code, the later one
        // overwrites the earlier in that map.
        for (PayType elem : PayType.values()) {
            keyPayTypeElems.put(elem.getPayType(), elem);
            keyInfullTypeElems.put(elem.getInfullType(), elem);
        }
    }

    private int payType;//sdk使用的支付类型
    private int infullType; //充值使用的支付类型

    private PayType(int payType, int infullType) {
        this.payType = payType;
        this.infullType = infullType;
    }

    public static PayType checkInfullType(int infullType) {
        return keyInfullTypeElems.get(infullType);
    }

    public static PayType checkPayType(int payType) {
        return keyPayTypeElems.get(payType);
    }

    public static int getInfullType(int payType) {
        PayType elem = checkPayType(payType);
        if (elem == null)
            elem = DEFAULT;
        return elem.getInfullType();
    }

    public static int getPayType(int infullType) {
        PayType elem = checkInfullType(infullType);
        if (elem == null)
            elem = DEFAULT;
        return elem.getPayType();
    }

    public int getInfullType() {
        return infullType;
    }

    public int getPayType() {
        return payType;
    }
}
