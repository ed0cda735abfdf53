/*
 * Turns a hex string into values, runs them through TableCipher.decipher, and decodes the result
 * as text in the given charset (UTF-8 when none is given). One shared instance comes from
 * getInstance, and initStream must be called on it before decrypt, because decrypt uses the cipher
 * that initStream creates. Blank input, an unsupported charset or a length that is not a multiple
 * of 16 values all give an empty string rather than an exception.
 */
package com.lanrelor.reunion.cipher;

import com.lanrelor.reunion.util.ByteUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class HexDecryptor {
    /**
     * Set only by initStream and replaced on each call, so later decrypt calls use the newest
     * stream.
     */
    private TableCipher cipher;

    private HexDecryptor() {
    }

    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class; that
         * runs once, so all callers share one instance.
         */
        private static final HexDecryptor INSTANCE = new HexDecryptor();
    }

    public static HexDecryptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String decrypt(String hex, String charset) {
        if (hex == null || hex.trim().length() == 0) {
            return "";
        }

        if (charset == null || charset.trim().length() == 0) {
            charset = "UTF-8";
        }

        byte[] hexByte;
        try {
            hexByte = hex.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        if (hexByte == null) {
            return "";
        }

        // Two hex digits make one value, so 64 hex characters give 32, which passes the
        // multiple-of-16 check, while 40 give 20 and return "". The count comes from the encoded
        // bytes, not the characters.
        int byteLength = hexByte.length / 2;
        if (byteLength % 16 != 0) {
            return "";
        }

        int[] in = new int[byteLength];
        int[] out = new int[byteLength + 1];

        // every two hex digits form one value
        char[] charCipherArr = hex.toCharArray();
        for (int i = 0; i < byteLength; i++) {
            int idx = i * 2;
            char idxChar = charCipherArr[idx];
            int usInt;
            // Each digit maps to 0 to 15: '3' gives 3 and 'f' or 'F' gives 15, so "3f" becomes
            // 3*16+15 = 63.
            if (idxChar >= '0' && idxChar <= '9') {
                usInt = 0 + (idxChar - '0');
            } else if (idxChar >= 'a' && idxChar <= 'f') {
                usInt = 0 + 10 + (idxChar - 'a');
            } else {
                usInt = 0 + 10 + (idxChar - 'A');
            }
            int byteValue = 16 * usInt;
            char nextChar = charCipherArr[idx + 1];
            if (nextChar >= '0' && nextChar <= '9') {
                usInt = 0 + (nextChar - '0');
            } else if (nextChar >= 'a' && nextChar <= 'f') {
                usInt = 0 + 10 + (nextChar - 'a');
            } else {
                usInt = 0 + 10 + (nextChar - 'A');
            }
            int value = byteValue + usInt;
            in[i] = (char) (value);
        }

        byte[] b = ByteUtil.intsToBytes(in);
        cipher.decipher(b, out, byteLength);
        byte[] outBytes = ByteUtil.intsToBytes(out);

        String result;
        try {
            // Decoded with the same charset as the input, then passed to ByteUtil.trimAtNull.
            result = ByteUtil.trimAtNull(new String(outBytes, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public void initStream(InputStream enc) {
        if (enc == null) {
            throw new RuntimeException("dec file stream cannot be null.");
        }
        cipher = new TableCipher(false, enc);
    }
}
