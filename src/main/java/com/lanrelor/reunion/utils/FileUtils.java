/*
 * Turns a file or content Uri into a local file path. File Uris, and Uris with no scheme, give
 * their path directly. Content Uris are first queried for the media store DATA column. If that
 * query gives nothing usable, the content is copied into the app cache directory and the copy's
 * path is returned. Other schemes give null.
 */
package com.lanrelor.reunion.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * file:// 直接取路径；content:// 先查媒体库的 DATA 列，查不到就把内容复制到缓存目录再返回该文件路径。
     * 失败返回 null。
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A blank DATA value, a missing column, an empty cursor or a failed query all fall
                // through to the cache copy.
                if (index >= 0 && !CommonUtil.isBlank(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each copy is named from the current time in milliseconds.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // The output file is opened only after this check, so a null stream creates no file.
            if (in == null) return null;
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }
}
