/*
 * Drains an InputStream into memory in 4096-byte chunks, optionally closing it afterwards.
 */
package com.lanrelor.sdk.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamHelper {

    public static byte[] readBytes(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end, and each pass writes only the n bytes read, so a
            // 10000-byte stream arrives as 4096, 4096 and 1808.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // In finally, so with close set the stream is closed on read errors too.
            if (close) {
                in.close();
            }
        }
    }
}
