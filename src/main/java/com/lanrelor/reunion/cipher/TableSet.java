/*
 * Holds one direction's lookup tables as public arrays, filled by TableReader and read by
 * TableCipher. The round dimension is keyBits / 32 + 5, which is 9 for 128-bit keys.
 */
package com.lanrelor.reunion.cipher;

public class TableSet {
    private final static int keyBits = KeySize.KEY128.getBits();

    public int[][][][] roundKeyTables = new int[2][15][32][128];
    public KeyColumn[][][] encColumnTables = new KeyColumn[keyBits / 32 + 5][16][256];
    public KeyColumn[][][] decColumnTables = new KeyColumn[keyBits / 32 + 5][16][256];
    public int[][][][] encMixTables = new int[keyBits / 32 + 5][12][8][128];
    public int[][][][] decMixTables = new int[keyBits / 32 + 5][12][8][128];
    public WordBlock[][][] sboxTables = new WordBlock[2][16][256];

    public TableSet() {

    }

}
