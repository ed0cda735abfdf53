/*
 * Wraps data in the gzip format and restores it, using byte-array streams read in chunks sized by
 * the compress parameter. Compressing empty input gives null, while decompress has no such check.
 * Every stream is closed in finally, outermost first, whether or not an error occurs.
 */
package com.lanrelor.orion.hx.compress.impl;

import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.IDefaultCompress;
import com.lanrelor.orion.hx.compress.core.CompressParameter;
import com.lanrelor.sdk.core.utils.ArrayHelper;
import com.lanrelor.sdk.core.utils.ObjectHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipCompress extends IDefaultCompress implements Compressor {

    public GZipCompress(CompressParameter... parameters) {
        super(parameters);
    }

    @Override
    public byte[] compress(byte[] buffer) throws IOException {
        // Empty input yields null rather than an empty gzip stream.
        if (ArrayHelper.isEmptyArray(buffer)) {
            return null;
        }
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzos = null;
        try {
            bais = new ByteArrayInputStream(buffer);
            baos = new ByteArrayOutputStream();
            gzos = new GZIPOutputStream(baos);
            byte[] readBuffer = new byte[getCompressParameter().getBufferSize()];
            int nread;
            // Copies the input in chunks of up to bufferSize bytes; read returns -1 once the array
            // is used up.
            while ((nread = bais.read(readBuffer)) != -1) {
                gzos.write(readBuffer, 0, nread);
            }
            // Writes the remaining deflate data and the gzip trailer into baos before the bytes
            // are taken. close only runs afterwards in finally, so without this the result would
            // be incomplete.
            gzos.finish();
            return baos.toByteArray();
        } finally {
            // Closing gzos also closes baos, and closing a byte-array stream again has no effect.
            if (!ObjectHelper.isNull(gzos)) {
                gzos.close();
            }
            if (!ObjectHelper.isNull(baos)) {
                baos.close();
            }
            if (!ObjectHelper.isNull(bais)) {
                bais.close();
            }
        }
    }

    /**
     * 解压缩
     *
     * @param buffer 待解压缩数据
     * @return 解压缩数据
     * @throws IOException 异常就是异常
     */
    @Override
    public byte[] decompress(byte[] buffer) throws IOException {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzins = null;
        try {
            bais = new ByteArrayInputStream(buffer);
            // The constructor reads the gzip header at once, so empty or non-gzip input throws an
            // IOException here, before any loop.
            gzins = new GZIPInputStream(bais);
            baos = new ByteArrayOutputStream();
            byte[] readBuffer = new byte[getCompressParameter().getBufferSize()];
            int nread;
            // Stops when read reports the end of the data with -1.
            while ((nread = gzins.read(readBuffer)) > 0) {
                baos.write(readBuffer, 0, nread);
            }
            return baos.toByteArray();
        } finally {
            if (!ObjectHelper.isNull(gzins)) {
                gzins.close();
            }
            if (!ObjectHelper.isNull(baos)) {
                baos.close();
            }
            if (!ObjectHelper.isNull(bais)) {
                bais.close();
            }
        }
    }
}
