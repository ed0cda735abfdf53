/*
 * Turns a parameter map into the request signature used by RequestMsg.generateSign. The caller's
 * map order does not matter because entries are re-sorted, and some value types are left out of
 * the signed text.
 */
package com.lanrelor.publisher.logic.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按键名排序的 k=v&... 拼上 key=客户端签名密钥，取 MD5 小写十六进制
 */
public class SignUtil {

    public static String generateSign(Map<String, Object> params, String signKey) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by key whatever map type was passed in; a null key in the
        // input would make this copy throw.
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            // These values are left out entirely, key included.
            if (e.getValue() == null || e.getValue() instanceof org.json.JSONObject || e.getValue() instanceof org.json.JSONArray) {
                continue;
            }
            // Values print through toString. Example: {timestamp=100, appId=a} gives
            // "appId=a&timestamp=100&" before the key part.
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(signKey == null ? "" : signKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0-255, so each of the 16 digest bytes
                // becomes exactly two lowercase hex digits, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure while hashing returns an empty sign instead of throwing to the caller.
            return "";
        }
    }
}
