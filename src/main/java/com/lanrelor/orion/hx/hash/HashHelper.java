/*
 * Turns text into a lowercase hex MD5 digest.
 */
package com.lanrelor.orion.hx.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashHelper {

    /** MD5，32 位小写十六进制 */
    public static String hash(String text) throws NoSuchAlgorithmException {
        // Text is hashed as UTF-8, and a null argument is hashed as the four-character text
        // "null".
        byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x treats a byte as unsigned and pads it to two digits, so 10 gives "0a" and -1
            // gives "ff", for 32 characters in all.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
