/*
 * Compresses and restores byte arrays in zlib format at the default level, the same framing that
 * DeflaterCompress produces. Each call builds its own Deflater or Inflater, and both end it in
 * finally. Both directions return null for empty input. Output is gathered in chunks sized by the
 * compress parameter's buffer size.
 */
package com.lanrelor.orion.hx.compress.impl;

import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.IDefaultCompress;
import com.lanrelor.orion.hx.compress.core.CompressParameter;
import com.lanrelor.sdk.core.utils.ArrayHelper;
import com.lanrelor.sdk.core.utils.ObjectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 采用默认的压缩策略
 */
public class ZlibCompress extends IDefaultCompress implements Compressor {

    public ZlibCompress(CompressParameter... parameters) {
        super(parameters);
    }

    /**
     * @param buffer 待压缩数据
     * @return 压缩数据
     * @throws IOException 异常就是异常
     */
    @Override
    public byte[] compress(byte[] buffer) throws IOException {
        // Empty input yields null, so a caller's round trip of an empty array comes back null, not
        // empty.
        if (ArrayHelper.isEmptyArray(buffer)) {
            return null;
        }
        Deflater compresser = new Deflater();
        // On a new instance this leaves the deflater in its initial state.
        compresser.reset();
        compresser.setInput(buffer);
        // Without finish, finished() would never turn true and the loop would not end.
        compresser.finish();
        ByteArrayOutputStream bos = null;
        try {
            // 压缩一般不会超过原长度
            bos = new ByteArrayOutputStream(buffer.length);
            byte[] readBuffer = new byte[getCompressParameter().getBufferSize()];
            int nread;
            while (!compresser.finished()) {
                // With a 1024-byte buffer and 3000 bytes of output, this typically runs three
                // passes: 1024, 1024 and 952 bytes.
                nread = compresser.deflate(readBuffer);
                bos.write(readBuffer, 0, nread);
            }
            return bos.toByteArray();
        } finally {
            // Closing a ByteArrayOutputStream has no effect; the call that matters is end(), which
            // frees the native zlib memory.
            if (!ObjectHelper.isNull(bos)) {
                bos.close();
            }
            if (!ObjectHelper.isNull(compresser)) {
                compresser.end();
            }
        }
    }

    /**
     * @param buffer 待解压缩数据
     * @return 解压缩数据
     * @throws IOException 异常就是异常
     */
    @Override
    public byte[] decompress(byte[] buffer) throws IOException {
        if (ArrayHelper.isEmptyArray(buffer)) {
            return null;
        }
        // The default Inflater expects the zlib header that compress writes.
        Inflater decompressor = new Inflater();
        decompressor.reset();
        decompressor.setInput(buffer);
        ByteArrayOutputStream bos = null;
        try {
            // The compressed length is only the starting capacity; the stream grows as restored
            // data exceeds it.
            bos = new ByteArrayOutputStream(buffer.length);
            byte[] readBuffer = new byte[getCompressParameter().getBufferSize()];
            int nread;
            while (!decompressor.finished()) {
                nread = decompressor.inflate(readBuffer);
                // A stream cut short leaves inflate wanting input it will never get.
                if (nread == 0 && !decompressor.finished() && decompressor.needsInput()) {
                    throw new IOException("ZlibDecompress fail to decompress because the data ends early");
                }
                // The loop ends only when the stream's end marker is reached, so trailing bytes
                // after it are ignored.
                bos.write(readBuffer, 0, nread);
            }
            return bos.toByteArray();
        } catch (DataFormatException e) {
            // Wraps corrupt-data errors in the IOException that the method declares.
            throw new IOException("ZlibDecompress fail to decompress because of data format exception", e);
        } finally {
            if (!ObjectHelper.isNull(bos)) {
                bos.close();
            }
            if (!ObjectHelper.isNull(decompressor)) {
                decompressor.end();
            }
        }
    }

}
