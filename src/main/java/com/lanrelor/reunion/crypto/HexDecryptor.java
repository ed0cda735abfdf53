/*
 * Decrypts a hex-encoded ciphertext with a process-wide StreamCipher. The hex text is turned into
 * byte values, run through the cipher, decoded back to a string in the caller's encoding and
 * passed through CryptoUtil.unwrap. The single instance comes from getInstance. loadKeyStream must
 * run before decrypt, because decrypt uses the cipher that loadKeyStream creates; calling
 * loadKeyStream again replaces that cipher.
 */
package com.lanrelor.reunion.crypto;

import com.lanrelor.reunion.codec.CryptoUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class HexDecryptor {
    private StreamCipher sc;

    /**
     * The JVM initializes this holder only on its first access, so the instance is created lazily
     * on the first getInstance call and only once.
     */
    private static final class InstanceHolder {
        private static final HexDecryptor instance = new HexDecryptor();
    }

    private HexDecryptor() {
    }

    public static HexDecryptor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns "" for a blank input, an unsupported encoding or a length that fails the block
     * check; a null or blank encode falls back to UTF-8.
     */
    public String decrypt(String str, String encode) {
        if (str == null || str.trim().length() == 0) {
            return "";
        }
        if (encode == null || encode.trim().length() == 0) {
            encode = "UTF-8";
        }
        byte b[] = null;
        try {
            b = str.getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        if (b == null) {
            return "";
        }
        // Each value takes two hex characters, so len is the decoded size and must be a multiple
        // of 16. For example, 64 hex characters give 32 values and pass, while 40 give 20 and are
        // rejected.
        int len = b.length / 2;
        if (len % 16 != 0) {
            return "";
        }
        int[] in = new int[len];
        int[] out = new int[len + 1];
        char[] data = str.toCharArray();
        // two hex characters per value
        for (int i = 0; i < in.length; i++) {
            int c1 = data[2 * i];
            if (c1 >= '0' && c1 <= '9') {
                c1 -= '0';
            } else {
                if (c1 >= 'a' && c1 <= 'f') {
                    c1 -= 'a';
                } else {
                    c1 -= 'A';
                }
                c1 += 10;
            }
            // The first character is the high nibble: "a3" gives 10*16 + 3 = 163.
            c1 = c1 * 16;
            int c2 = data[2 * i + 1];
            if (c2 >= '0' && c2 <= '9') {
                c2 -= '0';
            } else {
                if (c2 >= 'a' && c2 <= 'f') {
                    c2 -= 'a';
                } else {
                    c2 -= 'A';
                }
                c2 += 10;
            }
            c1 += c2;
            in[i] = (char) c1;
        }
        byte[] arrAu = CryptoUtil.toBytes(in);
        // The cipher writes len processed values into out, which the next steps turn back into
        // bytes and text.
        sc.process(arrAu, out, len);
        String resultData;
        byte btVal[] = CryptoUtil.toBytes(out);

        try {
            resultData = new String(btVal, encode);
            return CryptoUtil.unwrap(resultData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Throws for a null stream, which leaves any previously loaded cipher in place.
     */
    public void loadKeyStream(InputStream is) {
        if (is == null) {
            throw new RuntimeException("dec file stream cannot be null.");
        }
        sc = new StreamCipher(false, is);
    }
}
