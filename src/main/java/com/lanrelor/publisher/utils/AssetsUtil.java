/*
 * Reads an asset file into a string through AssetReader, turning read errors into an empty result.
 */
package com.lanrelor.publisher.utils;

import android.content.Context;

import com.lanrelor.reunion.utils.AssetReader;

import java.io.IOException;

/**
 * assets 文件读取
 */
public class AssetsUtil {

    /**
     * 以 UTF-8 文本读出 assets 下的文件；文件不存在或读取失败时返回 ""
     */
    public static String getFileContent(Context context, String fileName) {
        try {
            // Only IOException is caught, with its stack trace logged; other exceptions reach the
            // caller.
            return AssetReader.readAsset(context, fileName);
        } catch (IOException e) {
            PublishLog.printStackTrace(e);
            return "";
        }
    }
}
