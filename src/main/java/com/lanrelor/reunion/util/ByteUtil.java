/*
 * Converts among signed Java bytes, unsigned byte values held in ints, and unsigned 32-bit words
 * held in longs, always little-endian with byte 0 lowest. A 16-byte block maps to four words, one
 * for each group of four bytes.
 */
package com.lanrelor.reunion.util;

import java.util.Arrays;

public class ByteUtil {
    public static int toUnsigned(final byte b) {
        return b & 0xFF;
    }

    /**
     * Keeps only the low 8 bits, so 0x1AB becomes 0xAB and -1 becomes 255.
     */
    public static int toUnsignedInt(final int b) {
        return b & 0xFF;
    }

    /**
     * Only when the last char is NUL does it cut the string at the first NUL, so ab NUL c NUL
     * gives ab; null or empty input gives an empty string.
     */
    public static String trimAtNull(String v) {
        if (v == null || v.length() == 0) return "";
        char lastChar = v.charAt(v.length() - 1);
        if (lastChar == 0) return v.substring(0, v.indexOf(lastChar));
        return v;
    }

    /**
     * Writes only the low 32 bits of v into arr[0] to arr[3], lowest byte first, so 0x11223344
     * gives 44 33 22 11; arr needs at least four slots.
     */
    public static void writeLongLE(byte[] arr, long v) {
        final int length = 4;
        arr[0] = (byte) (v & 0xFF);
        for (int i = 1; i < length; ++i) {
            arr[i] = (byte) (v >>> (8 * i) & 0xFF);
        }
    }

    public static byte[] longToBytes(long v) {
        byte[] arr = new byte[4];
        ByteUtil.writeLongLE(arr, v);
        return arr;
    }

    /**
     * Narrows each int to its low byte, so 255 becomes -1 and 256 becomes 0.
     */
    public static byte[] intsToBytes(final int[] arr) {
        final byte[] arr2 = new byte[arr.length];
        for (int i = 0; i < arr.length; ++i) {
            arr2[i] = (byte) arr[i];
        }
        return arr2;
    }

    public static int[] bytesToInts(final byte[] arr) {
        final int[] arr2 = new int[arr.length];
        for (int i = 0; i < arr.length; ++i) {
            arr2[i] = toUnsigned(arr[i]);
        }
        return arr2;
    }

    public static long toUnsignedLong(final long i) {
        return i & 0xFFFFFFFFL;
    }

    /**
     * Reads the first four bytes little-endian as an unsigned value from 0 to 0xFFFFFFFF; for
     * example, FF 00 00 80 gives 0x800000FF.
     */
    public static long bytesToLong(final byte[] buffer) {
        return toUnsignedLong((buffer[0] & 0xFFL) | ((buffer[1] & 0xFFL) << 8) | ((buffer[2] & 0xFFL) << 16) | ((buffer[3] & 0xFFL) << 24));
    }

    public static long intsToLong(final int[] arr) {
        return bytesToLong(intsToBytes(arr));
    }

    /**
     * Splits the low 32 bits into four unsigned byte values, lowest first; this reverses
     * intsToLong for byte values 0 to 255.
     */
    public static int[] longToInts(final long v) {
        byte[] v_array = longToBytes(v);
        int[] result = new int[4];
        for (int i = 0; i < 4; ++i) {
            result[i] = toUnsigned(v_array[i]);
        }
        return result;
    }

    /**
     * Needs at least 16 bytes: bytes 0-3, 4-7, 8-11 and 12-15 become the four words, and any
     * further bytes are ignored.
     */
    public static long[] bytesToLongs(final byte[] arr) {
        final byte[] arr_p1 = Arrays.copyOfRange(arr, 0, 4);
        final byte[] arr_p2 = Arrays.copyOfRange(arr, 4, 8);
        final byte[] arr_p3 = Arrays.copyOfRange(arr, 8, 12);
        final byte[] arr_p4 = Arrays.copyOfRange(arr, 12, 16);

        return new long[] {bytesToLong(arr_p1), bytesToLong(arr_p2), bytesToLong(arr_p3), bytesToLong(arr_p4)};
    }

    public static long[] intsToLongs(final int[] arr) {
        return bytesToLongs(intsToBytes(arr));
    }
}
