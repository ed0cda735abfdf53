/*
 * Copies an asset through the context's AssetManager in 4096-byte chunks. A blank name returns an
 * empty string before any asset is opened, and a missing file surfaces as the IOException thrown
 * by open.
 */
package com.lanrelor.reunion.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    /** 读出 assets 下的整个文件（UTF-8） */
    public static String readAsset(Context context, String fileName) throws IOException {
        if (CommonUtil.isBlank(fileName)) return "";
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closing in finally releases the stream even when a read or the decoding throws.
            in.close();
        }
    }
}
