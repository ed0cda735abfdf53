/*
 * Builds AES-128 decryption lookup tables for one key and writes them to dec_key, then encrypts a
 * trimmed JSON file with the same key into the hex text file keyInfo. main parses or draws the
 * key, fills the S-box arrays, expands the key and streams every table through writeDecKey.
 * initSbox must run before expandKey and writeDecKey, since both read SBOX or INV.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes the project's own table-cipher assets: dec_key (770,048 bytes in TableReader's order)
 * holding AES-128 decryption of a key of our own as lookup tables (equivalent inverse cipher,
 * plain xor nibble tables), and keyInfo, the given plain JSON encrypted with that key as hex.
 * Run: java tools/KeyTableGen.java tools/keyInfo.json src/main/assets [32 hex digits key]
 */
public class KeyTableGen {
    static final int[] SBOX = new int[256], INV = new int[256];
    static final int[] ROW_SHIFT = {0, 13, 10, 7, 4, 1, 14, 11, 8, 5, 2, 15, 12, 9, 6, 3};
    static final int[][] INV_MIX = {{14, 11, 13, 9}, {9, 14, 11, 13}, {13, 9, 14, 11}, {11, 13, 9, 14}};

    /**
     * Multiplies in GF(2^8) by shift-and-add, reducing by the AES polynomial 0x11B on each
     * doubling; for example, mul(0x57, 0x83) gives 0xC1.
     */
    static int mul(int a, int b) {
        int p = 0;
        for (; b != 0; b >>= 1) {
            if ((b & 1) != 0) p ^= a;
            a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11B : 0);
        }
        return p & 0xFF;
    }

    static void initSbox() {
        for (int x = 0; x < 256; x++) {
            int inv = 0;
            // Finds the multiplicative inverse by trying every y, so 0 keeps inverse 0.
            for (int y = 1; y < 256 && x != 0; y++) if (mul(x, y) == 1) inv = y;
            int s = inv;
            // Xors four left rotations of the inverse into it, which is the AES affine step; INV
            // records the reverse mapping.
            for (int i = 1; i < 5; i++) s ^= ((inv << i) | (inv >> (8 - i))) & 0xFF;
            SBOX[x] = s ^ 0x63;
            INV[s ^ 0x63] = x;
        }
    }

    /** Round keys k0..k10, 16 bytes each. */
    static int[][] expandKey(byte[] key) {
        int[] w = new int[176];
        for (int i = 0; i < 16; i++) w[i] = key[i] & 0xFF;
        int rcon = 1;
        for (int i = 16; i < 176; i += 4) {
            int[] t = {w[i - 4], w[i - 3], w[i - 2], w[i - 1]};
            if (i % 16 == 0) {
                // Every fourth word is rotated and substituted, and the round constant is xored
                // into its first byte; the constant doubles in the field each time.
                t = new int[] {SBOX[t[1]] ^ rcon, SBOX[t[2]], SBOX[t[3]], SBOX[t[0]]};
                rcon = mul(rcon, 2);
            }
            for (int j = 0; j < 4; j++) w[i + j] = w[i - 16 + j] ^ t[j];
        }
        int[][] rk = new int[11][16];
        for (int r = 0; r < 11; r++) System.arraycopy(w, r * 16, rk[r], 0, 16);
        return rk;
    }

    static int[] invMixColumns(int[] s) {
        int[] o = new int[16];
        for (int c = 0; c < 4; c++)
            for (int row = 0; row < 4; row++)
                for (int j = 0; j < 4; j++) o[c * 4 + row] ^= mul(INV_MIX[row][j], s[c * 4 + j]);
        return o;
    }

    /** One nibble xor table: entry (a << 4 | b) = a ^ b, two entries per byte, even one high. */
    static byte[] xorTable() {
        byte[] t = new byte[128];
        for (int k = 0; k < 128; k++) {
            int e0 = 2 * k, e1 = 2 * k + 1;
            // For k = 0x12, e0 = 0x24 gives 2^4 = 6 in the high nibble and e1 = 0x25 gives 7 in
            // the low nibble, so the byte is 0x67.
            t[k] = (byte) ((((e0 >> 4) ^ (e0 & 15)) << 4) | ((e1 >> 4) ^ (e1 & 15)));
        }
        return t;
    }

    static void writeDecKey(OutputStream out, int[][] rk) throws IOException {
        byte[] xor = xorTable();
        // The sections add up to 770,048 bytes, and their order must match the reader's.
        for (int i = 0; i < 2 * 15 * 32; i++) out.write(xor);
        for (int z = 0; z < 2; z++)
            for (int i = 0; i < 16; i++)
                for (int x = 0; x < 256; x++) {
                    byte[] b = new byte[16];
                    // The first set adds k10 to input byte i, and the second applies the inverse
                    // S-box and then k0; only position i of each 16-byte entry is nonzero.
                    b[i] = (byte) (z == 0 ? x ^ rk[10][i] : INV[x] ^ rk[0][i]);
                    out.write(b);
                }
        for (int z = 0; z < 9; z++)
            for (int t = 0; t < 16; t++)
                for (int x = 0; x < 256; x++)
                    for (int row = 0; row < 4; row++) out.write(mul(INV_MIX[row][t % 4], INV[x]));
        for (int z = 0; z < 9; z++) {
            // The equivalent inverse cipher needs round keys passed through InvMixColumns, taken
            // from k9 down to k1.
            int[] dk = invMixColumns(rk[9 - z]);
            for (int t = 0; t < 16; t++)
                for (int x = 0; x < 256; x++)
                    for (int row = 0; row < 4; row++) out.write(row == t % 4 ? x ^ dk[t] : 0);
        }
        for (int i = 0; i < 2 * 9 * 12 * 8; i++) out.write(xor);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java tools/KeyTableGen.java <plain keyInfo json> <assets dir> [key hex]");
            System.exit(2);
        }
        byte[] key = new byte[16];
        if (args.length > 2) {
            // Reads two hex digits per byte, so the argument needs at least 32 hex digits.
            for (int i = 0; i < 16; i++) key[i] = (byte) Integer.parseInt(args[2].substring(i * 2, i * 2 + 2), 16);
        } else {
            new SecureRandom().nextBytes(key);
        }
        initSbox();
        Path dir = Paths.get(args[1]);
        try (OutputStream out = new java.io.BufferedOutputStream(new FileOutputStream(dir.resolve("dec_key").toFile()))) {
            writeDecKey(out, expandKey(key));
        }
        byte[] plain = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8).trim().getBytes(StandardCharsets.UTF_8);
        // Zero-pads to whole blocks: 20 bytes become 32, and an empty file gives an empty keyInfo.
        byte[] padded = java.util.Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : aes.doFinal(padded)) hex.append(String.format("%02x", b));
        Files.write(dir.resolve("keyInfo"), hex.toString().getBytes(StandardCharsets.US_ASCII));
        System.out.println("wrote " + dir.resolve("dec_key") + " (" + Files.size(dir.resolve("dec_key")) + " bytes) and " + dir.resolve("keyInfo"));
    }
}
