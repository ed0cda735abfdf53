/*
 * Decrypts whole 16-byte blocks of a byte array. Each block goes to the subclass's cipherBlock as
 * both int and long words, and the 16 values it returns land in out at the same offset. decipher
 * does nothing until a subclass sets decryptReady, which initialize clears.
 */
package com.lanrelor.reunion.cipher;

import com.lanrelor.reunion.util.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Block driver of the table ciphers: cuts the input into 16-byte blocks and lets the subclass
 * transform each one. Until the tables are loaded (decryptReady) the output stays untouched.
 */
public abstract class CipherBase {
    protected int rounds;
    protected boolean decryptReady;

    protected void initialize() {
        rounds = KeySize.KEY128.getBits() / 32 + 6;
        decryptReady = false;
    }

    public void decipher(byte[] in, int[] out, int len) {
        if (!decryptReady) {
            return;
        }
        List<Integer> result = new ArrayList<>(16);
        // Only whole blocks are processed. With len 40, the blocks at 0 and 16 run and out[32..39]
        // is left unwritten.
        for (int off = 0; off + 16 <= len; off += 16) {
            byte[] b = Arrays.copyOfRange(in, off, off + 16);
            WordBlock block = new WordBlock();
            block.setIntWords(ByteUtil.bytesToInts(b));
            block.setLongWords(ByteUtil.bytesToLongs(b));
            result.clear();
            cipherBlock(block, result, false);
            for (int i = 0; i < 16; i++) {
                out[off + i] = result.get(i);
            }
        }
    }

    protected abstract void cipherBlock(WordBlock inBlock, List<Integer> outBlock, boolean isEnc);
}
