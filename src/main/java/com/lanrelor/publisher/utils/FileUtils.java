/*
 * Compresses images to a byte limit, and reads or locates files. compressImg checks its input.
 * compressFiles then picks a timestamped sibling path, compressBitmap decodes at growing sample
 * sizes, and bmpToByteArray encodes to JPEG. The bytes are written to the new file. Each failure
 * that compressImg checks or catches is logged and returns the path it was given.
 */
package com.lanrelor.publisher.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * JPEG keeps no alpha channel, so transparent pixels do not survive. The bytes are taken
     * before close, so a close failure is only logged.
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
        return result;
    }

    /**
     * Doubles inSampleSize until the decoded bitmap's byte count is at or below limitSize. A file
     * that does not decode gives null.
     */
    public static Bitmap compressBitmap(String filePath, int limitSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        op.inSampleSize = 1;
        // The limit is measured against decoded pixel memory, not file size. Example: a 4000x3000
        // file decoded as ARGB_8888 takes 48,000,000 bytes. With a limit of 4,000,000, the loop
        // decodes as RGB_565 at sample 1 (24,000,000 bytes), then 2 (6,000,000), then 4
        // (1,500,000), and stops. A failed decode inside the loop ends it with null.
        while (bitmap != null && limitSize < bitmap.getByteCount()) {
            bitmap = BitmapFactory.decodeFile(filePath, op);
            op.inSampleSize *= 2;
        }
        return bitmap;
    }

    public static byte[] compressBytes(String filePath, int limitSize) {
        Bitmap bitmap = compressBitmap(filePath, limitSize);
        return bitmap == null ? null : bmpToByteArray(bitmap);
    }

    private static String compressFiles(String filePath, int limitSize) throws IOException {
        int index = filePath.lastIndexOf(".");
        // Adds a millisecond timestamp before the extension, so the source file is never
        // overwritten. A file name with no "." gets it at the end.
        if (index <= filePath.lastIndexOf(File.separator)) {
            index = filePath.length();
        }
        String newFilePath = filePath.substring(0, index) + "_" + System.currentTimeMillis() + filePath.substring(index);
        // Null means the file did not decode as an image. It becomes an IOException, which
        // compressImg catches.
        byte[] bytes = compressBytes(filePath, limitSize);
        if (bytes == null) {
            throw new IOException("compressImg fail, imgFile is not a decodable image: " + filePath);
        }
        int remaining = 0;
        int buf = 1024;
        try (FileOutputStream out = new FileOutputStream(new File(newFilePath))) {
            // Writes whole 1024-byte blocks, then the rest. For example, 2500 bytes go out as
            // 0–1023, then 1024–2047, then 452 bytes from 2048. A length that is a multiple of
            // 1024 ends with a zero-length write.
            while (remaining + 1024 <= bytes.length) {
                out.write(bytes, remaining, buf);
                remaining += 1024;
            }
            out.write(bytes, remaining, bytes.length - remaining);
        }
        return newFilePath;
    }

    /**
     * The checks run in order: empty path, limit not above 0, missing file, then file no larger
     * than the limit. Each one logs and returns imgPath unchanged.
     */
    public static String compressImg(String imgPath, int limitSize) {
        if (TextUtils.isEmpty(imgPath)) {
            PublishLog.error("compressImg fail, imgPath is null!");
            return imgPath;
        }
        if (limitSize <= 0) {
            PublishLog.error("compressImg fail, limitByteSize is less than or equal to 0!");
            return imgPath;
        }
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            PublishLog.error("compressImg fail, imgFile is not exists !");
            return imgPath;
        }
        try {
            // Here the file length is compared, but the loop in compressBitmap compares the
            // decoded bitmap's byte count. The written JPEG's size is not checked against either.
            if (limitSize >= imgFile.length()) {
                PublishLog.error(String.format("compressImg fail, imgFile is less than limitByteSize : %d, imgFile's length : %d", limitSize, imgFile.length()));
                return imgPath;
            }
            return compressFiles(imgPath, limitSize);
        } catch (IOException e) {
            PublishLog.printStackTrace(e);
        }
        return imgPath;
    }

    public static byte[] getFileByteArray(File file) {
        long length = file.length();
        // Arrays are indexed by int, so a longer file cannot fit and gives null.
        if (length > Integer.MAX_VALUE) {
            System.out.println("file too big...");
            return null;
        }
        byte[] byteArray = null;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            byteArray = new byte[(int) length];
            int offset = 0;
            int numRead;
            // read may return fewer bytes than asked, so the loop repeats until the array is full
            // or read returns -1 at end of stream.
            while (offset < byteArray.length
                    && (numRead = inputStream.read(byteArray, offset, byteArray.length - offset)) >= 0) {
                offset += numRead;
            }
            // A short read is caught below, and null is returned instead of the partly filled array.
            if (offset != byteArray.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            byteArray = null;
        }
        return byteArray;
    }

    /**
     * file 或 content Uri 对应的本地文件路径，取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (!"content".equalsIgnoreCase(uri.getScheme())) return null;
        // Only the _data column is queried. A null cursor is allowed by try-with-resources, and a
        // query exception is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
        return null;
    }
}
