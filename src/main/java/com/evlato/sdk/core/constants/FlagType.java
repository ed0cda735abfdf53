/*
 * A plain 0/1 flag pair for no and yes.
 */
package com.evlato.sdk.core.constants;

public class FlagType {

    public static final int NO = 0;

    public static final int YES = 1;

}
