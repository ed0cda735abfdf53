/*
 * Maps each pay type code to an infull type code in both directions through two HashMaps built in
 * the static block, which runs after every constant exists. The check methods return null for
 * unknown codes, while the static int getters fall back to DEFAULT and return 0.
 */
package com.lanrelor.reunion.core.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付类型枚举
 */
public enum PayType {
    DEFAULT(0, 0),
    ALI_PAY(1, 63),
    WX(2, 39),
    UNIFY_PAY_WX(5, 80256),
    CLOUD_QUICK_PAY(6, 80258);

    private int payType;
    private int infullType;
    private static Map<Integer, PayType> keyPayTypeElems;
    private static Map<Integer, PayType> keyInfullTypeElems;

    static {
        keyPayTypeElems = new HashMap<>();
        keyInfullTypeElems = new HashMap<>();

        for (PayType type : PayType.values()) {
            keyPayTypeElems.put(type.getPayType(), type);
            keyInfullTypeElems.put(type.getInfullType(), type);
        }
    }

    PayType(int userPayType, int userInfullType) {
        payType = userPayType;
        infullType = userInfullType;
    }

    public static PayType checkInfullType(int infullType) {
        return keyInfullTypeElems.get(infullType);
    }

    public static PayType checkPayType(int userPayType) {
        return keyPayTypeElems.get(userPayType);
    }

    /**
     * Example: getInfullType(2) gives 39, getPayType(80258) gives 6 and getInfullType(3) gives
     * DEFAULT's 0. Codes need to stay unique in each column, or a later constant overwrites the
     * earlier map entry.
     */
    public static int getInfullType(int userPayType) {
        PayType payType = keyPayTypeElems.get(userPayType);
        if (payType == null) {
            payType = DEFAULT;
        }
        return payType.getInfullType();
    }

    public static int getPayType(int infullType) {
        PayType payType = keyInfullTypeElems.get(infullType);
        if (payType == null) {
            payType = DEFAULT;
        }
        return payType.getPayType();
    }

    public int getInfullType() {
        return infullType;
    }

    public int getPayType() {
        return payType;
    }
}
