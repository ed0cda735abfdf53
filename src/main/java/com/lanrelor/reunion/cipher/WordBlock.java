/*
 * Holds a 16-byte state in two views: 16 unsigned byte values, and four little-endian 32-bit words
 * stored in longs. The arrays are separate, so code that writes one must refresh the other, as
 * TableCipher does through ByteUtil. The array setters store the array they are given.
 */
package com.lanrelor.reunion.cipher;

public class WordBlock {
    private int[] intWords = new int[16];
    private long[] longWords = new long[4];

    public int getIntWord(final int index) {
        return intWords[index];
    }

    public void setIntWord(final int index, final int value) {
        intWords[index] = value;
    }

    public void setLongWord(final int index, final long value) {
        longWords[index] = value;
    }

    public void setIntWords(final int[] intWords) {
        this.intWords = intWords;
    }

    public void setLongWords(final long[] longWords) {
        this.longWords = longWords;
    }

    public int[] getIntWords() {
        return intWords;
    }

    public long[] getLongWords() {
        return longWords;
    }
}
