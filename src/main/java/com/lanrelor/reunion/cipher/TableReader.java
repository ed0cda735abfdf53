/*
 * Parses a table stream into a TableSet by reading fixed-size tables in one order: round-key xor
 * tables, sbox tables, encryption and then decryption column tables, and encryption and then
 * decryption mix tables. The buffer has no headers or lengths. Every size comes from the loop
 * bounds, so the input must follow exactly this layout, 770,048 bytes from the buffer's current
 * position. A shorter buffer makes ByteBuffer.get throw BufferUnderflowException.
 */
package com.lanrelor.reunion.cipher;

import com.lanrelor.reunion.util.ByteUtil;

import java.nio.ByteBuffer;

public class TableReader {
    /**
     * Reads 2 x 16 x 256 entries of 16 bytes each (131,072 bytes) and keeps each entry both as 16
     * unsigned bytes and as four little-endian words.
     */
    private void readSboxTables(final ByteBuffer fp_mixKeys, final TableSet aTableSet) {
        byte[] b = new byte[16];
        for (int z = 0; z < 2; z++) {
            for (int r = 0; r < 16; r++) {
                for (int c = 0; c < 256; c++) {
                    fp_mixKeys.get(b, 0, b.length);
                    WordBlock wordBlock = new WordBlock();
                    int[] ints = ByteUtil.bytesToInts(b);
                    wordBlock.setIntWords(ints);
                    long[] longs = ByteUtil.bytesToLongs(b);
                    wordBlock.setLongWords(longs);
                    aTableSet.sboxTables[z][r][c] = wordBlock;
                    b = new byte[16];
                }
            }
        }
    }

    /**
     * Reads 9 rounds x 16 positions x 256 byte values of four-byte columns (147,456 bytes) into
     * the decryption tables when isDec is true, and into the encryption tables otherwise.
     */
    private void readColumnTables(final ByteBuffer fp_mixKeys, final TableSet aTableSet, final boolean isDec) {
        byte[] b = new byte[4];

        for (int i = 0; i < 9; i++) {
            for (int r = 0; r < 16; r++) {
                for (int c = 0; c < 256; c++) {
                    fp_mixKeys.get(b, 0, b.length);
                    int[] ints = ByteUtil.bytesToInts(b);
                    long longs = ByteUtil.bytesToLong(b);
                    KeyColumn keyColumn = new KeyColumn();
                    keyColumn.setIntWords(ints);
                    keyColumn.setLongWord(longs);
                    if (isDec) {
                        aTableSet.decColumnTables[i][r][c] = keyColumn;
                    } else {
                        aTableSet.encColumnTables[i][r][c] = keyColumn;
                    }
                    b = new byte[4];
                }
            }
        }
    }

    /**
     * Reads 2 x 15 x 32 tables of 128 bytes each (122,880 bytes); each table packs 256 four-bit
     * entries, in the form TableCipher's getNibble reads.
     */
    private void readRoundKeys(final ByteBuffer fp_mixKeys, final TableSet aTableSet) {
        byte[] b = new byte[128];
        for (int z = 0; z < 2; z++) {
            for (int r = 0; r < 15; r++) {
                for (int c = 0; c < 32; c++) {
                    fp_mixKeys.get(b, 0, b.length);
                    int[] ints = ByteUtil.bytesToInts(b);
                    aTableSet.roundKeyTables[z][r][c] = ints;
                    b = new byte[128];
                }
            }
        }
    }

    /**
     * Reads 9 x 12 x 8 nibble tables of 128 bytes each (110,592 bytes); here a true flag selects
     * the encryption tables, the reverse of readColumnTables' isDec.
     */
    private void readMixTables(final ByteBuffer fp_mixKeys, final TableSet aTableSet, final boolean isEnc) {
        byte[] b = new byte[128];
        for (int z = 0; z < 9; z++) {
            for (int r = 0; r < 12; r++) {
                for (int c = 0; c < 8; c++) {
                    fp_mixKeys.get(b, 0, b.length);
                    int[] ints = ByteUtil.bytesToInts(b);
                    if (isEnc) {
                        aTableSet.encMixTables[z][r][c] = ints;
                    } else {
                        aTableSet.decMixTables[z][r][c] = ints;
                    }
                    b = new byte[128];
                }
            }
        }
    }

    /**
     * Fills aTableSet in the stream's fixed order. It returns true whenever every read completes;
     * a short buffer throws instead.
     */
    boolean load(final TableSet aTableSet, final ByteBuffer fp_mixKeys) {
        final TableSet[] tableSets = new TableSet[2];
        tableSets[0] = aTableSet;
        tableSets[1] = new TableSet();
        readRoundKeys(fp_mixKeys, tableSets[0]);
        readSboxTables(fp_mixKeys, tableSets[0]);
        readColumnTables(fp_mixKeys, tableSets[0], false);
        readColumnTables(fp_mixKeys, tableSets[0], true);
        readMixTables(fp_mixKeys, tableSets[0], true);
        readMixTables(fp_mixKeys, tableSets[0], false);
        return true;
    }
}
