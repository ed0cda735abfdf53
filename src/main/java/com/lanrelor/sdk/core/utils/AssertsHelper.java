/*
 * Reads a whole asset through StreamHelper, closing the stream, then parses it as UTF-8 JSON. Any
 * failure is logged with the asset name and gives null.
 */
package com.lanrelor.sdk.core.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AssertsHelper {

    /** 读取 assets 下的 JSON 配置，文件不存在或格式错误时返回 null */
    public static JSONObject getJSONConfig(Context context, String assetName) {
        try {
            // close=true makes readBytes close the asset stream even when reading fails.
            byte[] data = StreamHelper.readBytes(context.getAssets().open(assetName), true);
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogHelper.error(String.format("[read asset config %s fail: %s]", assetName, e.getMessage()));
            return null;
        }
    }
}
