/*
 * Encrypts any value as UTF-8 text with DES and returns it as Base64. Decryption of encrypted
 * config values is not done here. Null input yields null, and so does any cipher error, which is
 * logged.
 */
package com.lanrelor.orion.hx.crypto;

import android.util.Base64;

import com.lanrelor.orion.hx.types.DecryptResultDataType;
import com.lanrelor.orion.hx.types.HyenaRequestType;
import com.lanrelor.orion.hx.types.HyenaSendType;
import com.lanrelor.orion.hx.types.ToDecryptDataType;
import com.lanrelor.sdk.core.utils.LogHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES（ECB/PKCS5）字符串加密，key 取 UTF-8 字节补零或截断到 8 字节
 */
public class StringEncrypt {

    public static Object encrypt(Object data, HyenaSendType sendType, String key, HyenaRequestType requestType) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Arrays.copyOf pads with zero bytes or truncates, so the key "abc" becomes 3 bytes
            // plus 5 zeros, and a 10-byte key keeps its first 8 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            // Non-string data is encrypted through its toString text. PKCS5 padding rounds the
            // output up to a multiple of 8 bytes, so 5 input bytes give 8.
            byte[] out = cipher.doFinal(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line, so 8 cipher bytes become 12 Base64 characters.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogHelper.printStackTrace("des encrypt fail", e);
            return null;
        }
    }

    /**
     * 配置里加密存放的服务器地址不在这里解开：配置请写明文地址并关闭 Enc 开关
     */
    public static Object decrypt(String data, ToDecryptDataType dataType, String key, DecryptResultDataType resultType) {
        // Every call logs this one error and returns null, whatever the arguments.
        LogHelper.error("[encrypted config value is not supported, use a plain value with its Enc flag off]");
        return null;
    }
}
