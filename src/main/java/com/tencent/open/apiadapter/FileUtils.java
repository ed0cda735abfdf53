package com.tencent.open.apiadapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanrelor.publisher.utils.PublishLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class FileUtils {

    /**
     * Reads the whole file into one array. Returns null when the length exceeds Integer.MAX_VALUE
     * (2147483647), the largest size an int-indexed array can have, or when opening or reading
     * the file fails.
     */
    public static byte[] getFileByteArray(File file) {
        if (file.length() > Integer.MAX_VALUE) {
            System.out.println("file too big...");
            return null;
        } else {
            byte[] buffer = null;
            try {
                int offset = 0;
                int numRead = 0;
                FileInputStream is = new FileInputStream(file);

                try {
                    buffer = new byte[(int)file.length()];

                    // read may return fewer bytes than asked for, so the loop continues until the
                    // array is full or read returns -1.
                    while(offset < buffer.length && (numRead = is.read(buffer, offset, buffer.length - offset)) >= 0) {
                        offset += numRead;
                    }

                    // A stream that ends before length bytes have been read throws here.
                    if (offset != buffer.length) {
                        throw new IOException("Could not completely read file " + file.getName());
                    }
                } catch (Throwable readError) {
                    try {
                        is.close();
                    } catch (Throwable closeError) {
                        // A failing close is attached to the read error, so the read error stays
                        // the one that is thrown.
                        readError.addSuppressed(closeError);
                    }

                    throw readError;
                }

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                buffer = null;
            }

            return buffer;
        }
    }

    /**
     * Returns imgFilePath unchanged when it is empty, the limit is 0 or less, the file is missing,
     * the file is no larger than the limit, or compression throws IOException. Otherwise it
     * returns the path of a new compressed copy.
     */
    public static String compressImg(String imgFilePath, int limitByteSize) {
        File imgFile = null;
        String compressImgFilePath = imgFilePath;
        if (TextUtils.isEmpty(imgFilePath)) {
            PublishLog.error("compressImg fail, imgPath is null!");
            return imgFilePath;
        } else if (limitByteSize <= 0) {
            PublishLog.error("compressImg fail, limitByteSize is less than or equal to 0!");
            return imgFilePath;
        } else {
            imgFile = new File(imgFilePath);
            if (!imgFile.exists()) {
                PublishLog.error("compressImg fail, imgFile is not exists !");
                return imgFilePath;
            } else {
                try {
                    if (limitByteSize >= imgFile.length()) {
                        PublishLog.error(String.format("compressImg fail, imgFile is less than limitByteSize : %d, imgFile's length : %d", limitByteSize, imgFile.length()));
                        return imgFilePath;
                    }

                    compressImgFilePath = compressFiles(imgFilePath, limitByteSize);
                } catch (IOException e) {
                    PublishLog.printStackTrace(e);
                }

                return compressImgFilePath;
            }
        }
    }

    /**
     * Returns null when the file cannot be decoded as an image.
     */
    public static byte[] compressBytes(String imgPath, int limitByteSize) {
        Bitmap bm = compressBitmap(imgPath, limitByteSize);
        return bm == null ? null : bmpToByteArray(bm);
    }

    private static String compressFiles(String photoPath, int limitByteSize) throws IOException {
        // The timestamp goes before the file name's last dot, so "/a/pic.jpg" becomes
        // "/a/pic_<millis>.jpg" and the source file is kept; a name with no dot gets it at the end.
        int dot = photoPath.lastIndexOf(".");
        if (dot <= photoPath.lastIndexOf(File.separator)) {
            dot = photoPath.length();
        }
        String compressImgPath = photoPath.substring(0, dot) + "_" + System.currentTimeMillis() + photoPath.substring(dot);
        byte[] bt = compressBytes(photoPath, limitByteSize);
        if (bt == null) {
            throw new IOException("compressImg fail, imgFile is not a decodable image: " + photoPath);
        }
        FileOutputStream fos = new FileOutputStream(new File(compressImgPath));
        int count = 0;

        try {
            // write in 1024-byte blocks, then the remainder
            int ret;
            // Example: 2500 bytes are written as 1024 and 1024, then the 452-byte remainder.
            for(ret = count + 1024; ret <= bt.length; ret += 1024) {
                fos.write(bt, count, 1024);
                count = ret;
            }

            fos.write(bt, count, bt.length - count);
        } finally {
            fos.close();
        }

        return compressImgPath;
    }

    public static byte[] bmpToByteArray(Bitmap bm) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The limit is checked against the bitmap's byte count, not against the size of this JPEG
        // output.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] bArray = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }

        return bArray;
    }

    public static Bitmap compressBitmap(String photoPath, int limitByteSize) {
        Bitmap bm = BitmapFactory.decodeFile(photoPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // limitByteSize applies to the decoded bitmap. Each pass halves both sides.
        // For example, 4000x3000 in RGB_565 (2 bytes per pixel) gives 24,000,000, then 6,000,000,
        // then 1,500,000, which is under 4194304. A file that does not decode gives null.
        for(options.inSampleSize = 1; bm != null && limitByteSize < bm.getByteCount(); options.inSampleSize *= 2) {
            bm = BitmapFactory.decodeFile(photoPath, options);
        }

        return bm;
    }
}
