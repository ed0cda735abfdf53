/*
 * Integer platform codes, with 0 kept for an unknown platform.
 */
package com.evlato.sdk.core.constants;

public class Platform {

    public static final int ANDROID = 1;

    public static final int IOS = 2;

    public static final int UNKNOWN = 0;

}
