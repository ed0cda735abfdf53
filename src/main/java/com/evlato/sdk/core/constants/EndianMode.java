/*
 * Names the two byte orders, most significant byte first or last.
 */
package com.evlato.sdk.core.constants;

public enum  EndianMode {

    BigEndian,

    LittleEndian;

}
