/*
 * Lists the pay methods. Each has a small pay type number, a separate infull type code and a
 * display name; several methods share the same display name. Two static maps index the constants
 * by each number. Lookups that miss fall back to DEFAULT, whose two numbers are both 0.
 */
package com.lanrelor.publisher.pay.core.constant;

import java.util.HashMap;
import java.util.Map;

public enum PayType {
    /**
     * 默认支付方式
     */
    DEFAULT(0, 0, "--"),

    /**
     * 支付宝
     */
    ALI_PAY(1, 63, "支付宝"),

    /**
     * 微信
     */
    WX(2, 39, "微信"),

    /**
     * h5微信
     */
    UNIFY_PAY_H5_WX(3, 80293, "微信"),

    /**
     * 京东支付
     */
    JD_PAY(4, 80297, "京东"),

    /**
     * 微信
     */
    UNIFY_PAY_WX(5, 80256, "微信"),

    /**
     * 云闪付
     */
    CLOUD_QUICK_PAY(6, 80258, "云闪付"),

    /**
     * 抖音
     */
    DOU_YIN_PAY(7, 80276, "抖音"),

    /**
     * 支付宝
     */
    ALI_PAY_TRADE(8, 80267, "支付宝"),

    /**
     * 支付宝二维码
     */
    ALI_PAY_QR_PAY(9, 64, "支付宝"),

    /**
     * 微信二维码
     */
    WX_QR_PAY(10, 80012, "微信");

    private int payType;
    private int icInfullType;
    private String payName;

    /**
     * Keyed by payType; the shown constants use 0 to 10, so no key is shared.
     */
    private static Map<Integer, PayType> elemMap = new HashMap<>();

    /**
     * Keyed by infull type; every constant has a distinct code, so no entry overwrites another.
     */
    private static Map<Integer, PayType> elemInfullTypeMap = new HashMap<>();

    static {
        // The static block runs after all enum constants are built, so values() is complete when
        // both maps are filled.
        for (PayType type : PayType.values()) {
            elemMap.put(type.getPayType(), type);
            elemInfullTypeMap.put(type.getIcInfullType(), type);
        }
    }

    PayType(int payType, int icInfullType, String payName) {
        this.payType = payType;
        this.icInfullType = icInfullType;
        this.payName = payName;
    }

    /**
     * The argument is matched as an infull code, despite its name: 63 gives ALI_PAY, while an
     * unknown code such as 12345 gives DEFAULT.
     */
    public static PayType checkByInfullType(int payType) {
        PayType type = elemInfullTypeMap.get(payType);
        return type == null ? DEFAULT : type;
    }

    /**
     * A linear scan over the constants; 0 returns true because DEFAULT carries infull type 0, and
     * 80012 returns true through WX_QR_PAY.
     */
    public static boolean checkInfullType(int infullType) {
        if (elemMap == null || elemMap.size() == 0) {
            return false;
        }
        for (Map.Entry<Integer, PayType> entry : elemMap.entrySet()) {
            PayType value = entry.getValue();
            if (value.getIcInfullType() == infullType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a pay type number to its infull code: 2 gives 39, and an unknown value such as 99 falls
     * back to DEFAULT and gives 0.
     */
    public static int getInfullType(int payType) {
        PayType type = elemMap.get(payType);
        if (type == null) {
            type = DEFAULT;
        }
        return type.getIcInfullType();
    }

    public int getIcInfullType() {
        return icInfullType;
    }

    public String getPayName() {
        return payName;
    }

    public int getPayType() {
        return payType;
    }
}
