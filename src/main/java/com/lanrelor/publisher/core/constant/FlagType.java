/*
 * Int flag values, where 0 means no and 1 means yes.
 */
package com.lanrelor.publisher.core.constant;

public class FlagType {
    public static final int NO = 0;
    public static final int YES = 1;
}
