/*
 * Block layout sizes whose numbers agree: 4 sections of 4 bytes make 16 bytes, and 16 bytes are
 * 128 bits.
 */
package com.evlato.sdk.core.constants;

public class WAESConstant {

    public static final int SECTION_NUM = 4;

    public static final int SECTION_BYTE_NUM = 4;

    public static final int BLOCK_BIT_NUM = 128;

    public static final int BLOCK_BYTE_NUM = 16;

}
