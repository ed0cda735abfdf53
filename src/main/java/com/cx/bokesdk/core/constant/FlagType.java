package com.cx.bokesdk.core.constant;

/**
 * Integer yes/no flag values: YES is 1, NO is 0.
 */
public class FlagType {

    /**
     * 是
     */
    public static final int YES = 1;
    /**
     * 否
     */
    public static final int NO = 0;

}
