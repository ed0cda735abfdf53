package com.lanrelor.reunion.core.constant;

/**
 * 实名类型
 */
public class RealNameType {
    /**
     * 老版本实名
     */
    public static final int OLD = 0;
    /**
     * 普通版本实名
     */
    public static final int ORDINARY = 1;

    /**
     * 阿里实名
     */
    public static final int ALI = 2;

    /**
     * TapTap实名
     */
    public static final int TAPTAP = 6;
}
