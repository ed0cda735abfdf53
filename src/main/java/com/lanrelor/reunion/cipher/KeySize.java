/*
 * Lists the supported key sizes; TableSet uses the 128-bit size to set its round-table dimensions.
 */
package com.lanrelor.reunion.cipher;

public enum KeySize {
    KEY128(128);
    private int bits;

    KeySize(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return this.bits;
    }
}
