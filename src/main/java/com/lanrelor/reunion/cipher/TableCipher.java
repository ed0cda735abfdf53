/*
 * Runs one 16-byte block through lookup-table rounds arranged like AES, with the key carried
 * inside the tables. The constructor reads a whole key-table stream through TableReader into a
 * TableSet and keeps it as encTableSet or decTableSet according to the direction flag. cipherBlock
 * maps each input byte through a first sbox table into a full block and folds the 16 blocks
 * together with nibble xor tables. It then runs rounds - 1 rounds of column lookups and mix xors,
 * repeats the sbox-and-fold step with the second table group, and appends 16 output bytes. The
 * fields rounds and decryptReady and the method initialize come from CipherBase.
 */
package com.lanrelor.reunion.cipher;

import com.lanrelor.reunion.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class TableCipher extends CipherBase {
    /**
     * Source byte for each position after an AES-style shift-rows step on a column-major state,
     * where index = 4 * column + row and row r moves left by r; for example, position 1 (column 0,
     * row 1) reads byte 5 (column 1, row 1).
     */
    private static final int[] SHIFT_ROWS_ENC = new int[] {0, 5, 10, 15, 4, 9, 14, 3, 8, 13, 2, 7, 12, 1, 6, 11};
    /**
     * Inverse permutation used for decryption, where row r moves right by r; for example, position
     * 1 reads byte 13 (column 3, row 1).
     */
    private static final int[] SHIFT_ROWS_DEC = new int[] {0, 13, 10, 7, 4, 1, 14, 11, 8, 5, 2, 15, 12, 9, 6, 3};
    /**
     * Only the set that matches the constructor's direction flag is assigned; the other stays
     * null.
     */
    private TableSet encTableSet;
    private TableSet decTableSet;

    /**
     * initialize() runs before the tables load, and the direction flag fixes which table set this
     * instance can use afterwards.
     */
    TableCipher(final boolean isEnc, final InputStream mixKeysStream) {
        initialize();
        loadTables(isEnc, mixKeysStream);
    }

    /**
     * Reads entry nibble_i from a table that packs two 4-bit entries into each int. Even indices
     * take the high nibble. Odd indices return the whole int, so callers mask with 0xF or drop the
     * extra bits with their shift and 0xFF mask. For example, nibble_i 4 gives arr[2] >> 4 and
     * nibble_i 5 gives arr[2]. The 256 possible indices fit the 128-int tables.
     */
    private static int getNibble(final int[] arr, final int nibble_i) {
        final int arr_i = nibble_i / 2;
        if (nibble_i % 2 == 0) {
            return arr[arr_i] >> 4;
        } else {
            return arr[arr_i];
        }
    }

    /**
     * Gives dest fresh copies of both arrays, so the in-place xors that follow on dest leave the
     * sbox table entries it came from unchanged.
     */
    private static void copyBlock(final WordBlock src, final WordBlock dest) {
        dest.setLongWords(Arrays.copyOf(src.getLongWords(), src.getLongWords().length));
        dest.setIntWords(Arrays.copyOf(src.getIntWords(), src.getIntWords().length));
    }

    /**
     * Xors two 16-byte blocks one nibble at a time through 32 tables: table 2i handles the high
     * nibble of byte i and table 2i + 1 the low nibble. Each index pairs the two inputs' nibbles.
     * For in1 = 0xAB and in2 = 0xCD, the high table gets 0xAC and the low table gets 0xBD. out may
     * be in1, because byte i of each input is read before byte i of out is written.
     */
    private static void xorTransform16(final WordBlock out, final WordBlock in1, final WordBlock in2, final int[][] tables) {
        for (int i = 0; i < 16; ++i) {
            final int in1_v = ByteUtil.toUnsignedInt(in1.getIntWord(i) & 0xF0 ^ in2.getIntWord(i) >> 4);
            final int in2_v = ByteUtil.toUnsignedInt(in1.getIntWord(i) << 4 ^ in2.getIntWord(i) & 0x0F);
            out.setIntWord(i, ByteUtil.toUnsignedInt(getNibble(tables[i * 2], in1_v) << 4 ^ getNibble(tables[i * 2 + 1], in2_v) & 0xF));
        }

        // Rebuilds the four little-endian words from the new bytes so both views agree.
        out.setLongWords(ByteUtil.intsToLongs(out.getIntWords()));
    }

    /**
     * Writes the combined columns back into the block. For each i from 0 to 3, it takes the long
     * word of columns[4i], which after the three mix layers holds the xor of that group, and
     * spreads its four bytes into block bytes 4i to 4i + 3.
     */
    private void loadColumns(final WordBlock outBlock, final KeyColumn[] columns) {
        for (int i = 0; i < 4; ++i) {
            final long columns_v = columns[i * 4].getLongWord();
            outBlock.setLongWord(i, columns_v);
            int index = 0;
            for (int i2 = i * 4; i2 < (i * 4 + 4); ++i2) {
                outBlock.setIntWord(i2, ByteUtil.longToInts(columns_v)[index++]);
            }
        }
    }

    /**
     * Does the same nibble-table xor as xorTransform16 on a four-byte column, using eight tables,
     * and then rebuilds longWord from the result bytes.
     */
    private static void xorTransform4(final KeyColumn out, final KeyColumn in1, final KeyColumn in2, final int[][] tables) {
        for (int i = 0; i < 4; ++i) {
            final int in1_v = ByteUtil.toUnsignedInt(in1.getIntWord(i) & 0xF0 ^ in2.getIntWord(i) >> 4);
            final int in2_v = ByteUtil.toUnsignedInt(in1.getIntWord(i) << 4 ^ in2.getIntWord(i) & 0x0F);
            out.setIntWord(i, ByteUtil.toUnsignedInt(getNibble(tables[i * 2], in1_v) << 4 ^ getNibble(tables[i * 2 + 1], in2_v) & 0xF));
        }

        out.setLongWord(ByteUtil.intsToLong(out.getIntWords()));
    }

    /**
     * Reads the stream to its end into memory and parses it as one table set. Any failure,
     * including a buffer too short for the fixed layout, becomes a RuntimeException that names
     * enc_key or dec_key. The stream is closed in every case; a failure to close is only printed.
     */
    private void loadTables(final boolean isEnc, final InputStream mixKeysStream) {//读取mixkey

        DataInputStream in = null;
        try {
            in = new DataInputStream(mixKeysStream);
            // Reads to the end of the stream, whatever available() reports.
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final byte[] bb1 = new byte[512];
            int n;
            while ((n = in.read(bb1)) != -1) {
                bos.write(bb1, 0, n);
            }
            final ByteBuffer bf = ByteBuffer.wrap(bos.toByteArray());
            if (isEnc) {
                selectTables(true, bf);
            } else {
                selectTables(false, bf);
            }
        } catch (final Exception e) {
            final String keyFile = isEnc ? "enc_key" : "dec_key";
            throw new RuntimeException(String.format("\u521d\u59cb\u5316%s\u5931\u8d25\uff0c\u8bf7\u786e\u4fdd%s\u6587\u4ef6\u5b58\u5728",
                    isEnc ? "\u52a0\u5bc6\u8868" : "\u89e3\u5bc6\u8868", keyFile));
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses inBuf into a new TableSet and stores it for the requested direction; only the
     * decryption branch sets the inherited decryptReady flag.
     */
    private void selectTables(final boolean isEnc, final ByteBuffer inBuf) {
        final TableReader reader = new TableReader();
        final TableSet aTableSet = new TableSet();
        if (isEnc && reader.load(aTableSet, inBuf)) {
            this.encTableSet = aTableSet;
        } else if (!isEnc && reader.load(aTableSet, inBuf)) {
            decryptReady = true;
            this.decTableSet = aTableSet;
        }
    }

    /**
     * Transforms one block. The 16 byte values of inBlock, each 0 to 255, index the tables, and 16
     * result bytes are appended to outBlock, which is not cleared first. All working blocks and
     * columns are allocated on each call, and the table set is read but never changed.
     */
    @Override
    protected void cipherBlock(final WordBlock inBlock, final List<Integer> outBlock, final boolean isEnc) {
        // The direction chooses both the table set and the shift-rows permutation used below.
        final TableSet curTableSet = isEnc ? this.encTableSet : this.decTableSet;
        final int[] rdTables = isEnc ? SHIFT_ROWS_ENC : SHIFT_ROWS_DEC;
        WordBlock curBlock;

        WordBlock mBlock = new WordBlock();
        WordBlock[] workBlock = new WordBlock[16];
        for (int i = 0; i < workBlock.length; i++) {
            workBlock[i] = new WordBlock();
        }
        WordBlock[] temp = new WordBlock[16];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = new WordBlock();
        }
        KeyColumn[] columns = new KeyColumn[16];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new KeyColumn();
        }

        // Initial xor transform
        // From input state to state 0
        for (int i = 0; i < 16; ++i) {
            // Input byte i selects a whole 16-byte block from sbox table i; the 16 blocks are
            // xored together below, so each block carries byte i's share of the state.
            WordBlock temp_b = curTableSet.sboxTables[0][i][inBlock.getIntWord(i)];
            copyBlock(temp_b, workBlock[i]);
        }

        // Block xor tables Layer #0
        // From state 0 to state 1
        for (int i = 0; i < 8; ++i) {
            // The first fold layer xors pairs (0,1), (2,3) ... (14,15) with tables 0 to 7 and
            // leaves each result in the even block of the pair.
            final WordBlock mBlock_in1 = workBlock[i * 2];
            xorTransform16(mBlock_in1, mBlock_in1, workBlock[i * 2 + 1], curTableSet.roundKeyTables[0][i]);
        }

        // Block xor tables Layer #1
        // From state 1 to state 2
        for (int i = 0; i < 4; ++i) {
            // Stride-2 layer: combines blocks 0+2, 4+6, 8+10 and 12+14 using tables 8 to 11.
            final WordBlock mBlock_in1 = workBlock[i * 4];
            xorTransform16(mBlock_in1, mBlock_in1, workBlock[i * 4 + 2], curTableSet.roundKeyTables[0][i + 8]);
        }

        // Block xor tables Layer #2
        // From state 2 to state 3
        for (int i = 0; i < 2; ++i) {
            // Stride-4 layer: combines blocks 0+4 and 8+12 using tables 12 and 13.
            final WordBlock mBlock_in1 = workBlock[i * 8];
            xorTransform16(mBlock_in1, mBlock_in1, workBlock[i * 8 + 4], curTableSet.roundKeyTables[0][i + 12]);
        }

        // Block xor tables Layer #3
        // From state 3 to state 4
        final WordBlock headBlock = workBlock[0];
        // The last fold, using table 14, leaves the xor of all 16 blocks in workBlock[0]; together
        // the four layers use the 15 tables of one round-key group.
        xorTransform16(headBlock, headBlock, workBlock[8], curTableSet.roundKeyTables[0][14]);

        // Column xor tables rounds
        copyBlock(workBlock[0], mBlock);
        // Current state is state 4

        for (int z = 0; z < rounds - 1; ++z) {
            // Apply lookup tables
            // From state 4 to column
            for (int c = 0; c < 16; c += 4) {
                // column c
                curBlock = mBlock;
                // The state byte chosen by the shift-rows permutation selects a four-byte column
                // for round z; for example, when encrypting, column 1 reads state byte 5.
                columns[c].setLongWord(curTableSet.encColumnTables[z][c][curBlock.getIntWord(rdTables[c])].getLongWord());
                // Rebuilds the byte view in a new array, so the xors below do not write into the
                // table entry's own bytes.
                columns[c].setIntWords(ByteUtil.longToInts(columns[c].getLongWord()));

                // column c + 1
                columns[c + 1].setLongWord(curTableSet.encColumnTables[z][c + 1][curBlock.getIntWord(rdTables[c + 1])].getLongWord());
                columns[c + 1].setIntWords(ByteUtil.longToInts(columns[c + 1].getLongWord()));

                // column c + 2
                columns[c + 2].setLongWord(curTableSet.encColumnTables[z][c + 2][curBlock.getIntWord(rdTables[c + 2])].getLongWord());
                columns[c + 2].setIntWords(ByteUtil.longToInts(columns[c + 2].getLongWord()));

                // column c + 3
                columns[c + 3].setLongWord(curTableSet.encColumnTables[z][c + 3][curBlock.getIntWord(rdTables[c + 3])].getLongWord());
                // Three xor layers then fold columns c to c + 3 into columns[c]: c + 1 into c, c +
                // 3 into c + 2, then c + 2 into c. The group index c / 4 * 3 gives each quarter
                // three of the 12 mix tables; for example, c = 8 uses tables 6, 7 and 8.
                columns[c + 3].setIntWords(ByteUtil.longToInts(columns[c + 3].getLongWord()));

                // Apply xor tables
                // From column to column
                // Layer #0
                xorTransform4(columns[c], columns[c], columns[c + 1], curTableSet.encMixTables[z][c / 4 * 3]);

                // Layer #1
                xorTransform4(columns[c + 2], columns[c + 2], columns[c + 3], curTableSet.encMixTables[z][c / 4 * 3 + 1]);

                // Layer #2
                xorTransform4(columns[c], columns[c], columns[c + 2], curTableSet.encMixTables[z][c / 4 * 3 + 2]);
            }
            // Stores the four combined columns as the state for the second half of the round.
            loadColumns(mBlock, columns);

            // Second half of the round
            // Apply lookup tables
            // From state to column
            for (int c = 0; c < 16; c += 4) {
                // column c
                curBlock = mBlock;
                // The second half reads state bytes in place, without the permutation, and uses
                // decColumnTables and decMixTables for the same z.
                columns[c].setLongWord(curTableSet.decColumnTables[z][c][curBlock.getIntWord(c)].getLongWord());
                columns[c].setIntWords(ByteUtil.longToInts(columns[c].getLongWord()));

                // column c + 1
                columns[c + 1].setLongWord(curTableSet.decColumnTables[z][c + 1][curBlock.getIntWord(c + 1)].getLongWord());
                columns[c + 1].setIntWords(ByteUtil.longToInts(columns[c + 1].getLongWord()));

                // column c + 2
                columns[c + 2].setLongWord(curTableSet.decColumnTables[z][c + 2][curBlock.getIntWord(c + 2)].getLongWord());
                columns[c + 2].setIntWords(ByteUtil.longToInts(columns[c + 2].getLongWord()));

                // column c + 3
                columns[c + 3].setLongWord(curTableSet.decColumnTables[z][c + 3][curBlock.getIntWord(c + 3)].getLongWord());
                columns[c + 3].setIntWords(ByteUtil.longToInts(columns[c + 3].getLongWord()));

                // Apply xor tables
                // From column to column
                // Layer #0
                xorTransform4(columns[c], columns[c], columns[c + 1], curTableSet.decMixTables[z][c / 4 * 3]);

                // Layer #1
                xorTransform4(columns[c + 2], columns[c + 2], columns[c + 3], curTableSet.decMixTables[z][c / 4 * 3 + 1]);

                // Layer #2
                xorTransform4(columns[c], columns[c], columns[c + 2], curTableSet.decMixTables[z][c / 4 * 3 + 2]);
            }
            // z runs from 0 to rounds - 2. The tables have 9 round layers (keyBits / 32 + 5), so
            // rounds must not exceed 10.
            loadColumns(mBlock, columns);
        }

        // Final row shifting and xor tables Layer #0
        // From column to state 5
        for (int i = 0; i < 16; ++i) {
            final WordBlock mBlock_temp = temp[i];
            // The final step applies the permutation again and uses the second sbox group, giving
            // one block per state byte in temp.
            WordBlock temp_b = curTableSet.sboxTables[1][i][mBlock.getIntWord(rdTables[i])];
            copyBlock(temp_b, mBlock_temp);
        }

        // Block xor tables Layer #1
        // From state 5 to state 6
        for (int i = 0; i < 8; ++i) {
            final WordBlock mBlock_in1 = temp[i * 2];
            // The same fold tree as at the start, now over temp with round-key group 1.
            xorTransform16(mBlock_in1, mBlock_in1, temp[i * 2 + 1], curTableSet.roundKeyTables[1][i]);
        }

        // Block xor tables Layer #2
        // From state 6 to state 7
        for (int i = 0; i < 4; ++i) {
            final WordBlock mBlock_in1 = temp[i * 4];
            xorTransform16(mBlock_in1, mBlock_in1, temp[i * 4 + 2], curTableSet.roundKeyTables[1][i + 8]);
        }

        // Block xor tables Layer #3
        // From state 7 to state 8
        for (int i = 0; i < 2; ++i) {
            final WordBlock mBlock_in1 = temp[i * 8];
            xorTransform16(mBlock_in1, mBlock_in1, temp[i * 8 + 4], curTableSet.roundKeyTables[1][i + 12]);
        }

        // Block xor tables Layer #4
        // From state 8 to state 9
        final WordBlock tempHeadBlock = temp[0];
        // After this fold, temp[0] holds the output block.
        xorTransform16(tempHeadBlock, tempHeadBlock, temp[8], curTableSet.roundKeyTables[1][14]);

        // Final transform
        // From state 9 to output
        copyBlock(temp[0], mBlock);
        for (int i = 0; i < 16; ++i) {
            // Appends the 16 output byte values in state order.
            outBlock.add(mBlock.getIntWord(i));
        }
    }

}
