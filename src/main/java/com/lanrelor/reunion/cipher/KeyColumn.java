/*
 * Holds one four-byte column in two views: four unsigned byte values in intWords and the same
 * bytes packed little-endian into longWord. The fields are independent, so code that sets one view
 * must refresh the other, as TableReader and TableCipher do.
 */
package com.lanrelor.reunion.cipher;

public class KeyColumn {
    private int[] intWords = new int[4];
    private long longWord = 0;

    public int getIntWord(final int index) {
        return intWords[index];
    }

    public void setIntWord(final int index, final int value) {
        intWords[index] = value;
    }

    public void setLongWord(final long longWord) {
        this.longWord = longWord;
    }

    public void setIntWords(final int[] intWords) {
        this.intWords = intWords;
    }

    public int[] getIntWords() {
        return intWords;
    }

    public long getLongWord() {
        return longWord;
    }
}
