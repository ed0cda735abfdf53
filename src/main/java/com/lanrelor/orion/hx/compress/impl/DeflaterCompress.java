/*
 * Compresses and restores byte arrays with java.util.zip at the fastest level. Each call creates
 * its own Deflater or Inflater and ends it in a finally block, so instances keep no state between
 * calls. The chunk size in both loops comes from the compress parameter's buffer size. Empty input
 * is not rejected, so an empty array yields a complete, tiny stream.
 */
package com.lanrelor.orion.hx.compress.impl;

import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.IDefaultCompress;
import com.lanrelor.orion.hx.compress.core.CompressParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 采用默认的压缩策略
 */
public class DeflaterCompress extends IDefaultCompress implements Compressor {

    public DeflaterCompress(CompressParameter... parameters) {
        super(parameters);
    }

    /**
     * 压缩
     *
     * @param buffer 数据
     * @return byte[]
     */
    @Override
    public byte[] compress(byte[] buffer) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // With nowrap left false, the output has a zlib header and checksum, which is the format
        // the default Inflater in decompress expects.
        Deflater compresser = new Deflater(Deflater.BEST_SPEED);
        try {
            compresser.setInput(buffer);
            // Marks the input as complete. Without it, finished() never becomes true and the loop
            // below would not end.
            compresser.finish();
            byte[] readBuffer = new byte[getCompressParameter().getBufferSize()];
            int nread;
            while (!compresser.finished()) {
                // Each call writes at most one buffer's worth, so large outputs take several
                // passes.
                nread = compresser.deflate(readBuffer);
                bos.write(readBuffer, 0, nread);
            }
            return bos.toByteArray();
        } finally {
            // Frees the native zlib memory even if deflating throws.
            compresser.end();
        }
    }

    /**
     * 解压缩
     *
     * @param buffer 数据
     * @return byte[]
     */
    @Override
    public byte[] decompress(byte[] buffer) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(buffer);
            byte[] readBuffer = new byte[getCompressParameter().getBufferSize()];
            int count;
            while (!inflater.finished()) {
                // Returns the number of bytes restored in this pass; the loop runs until the
                // stream's end marker is reached.
                count = inflater.inflate(readBuffer);
                // A stream cut short leaves inflate wanting input it will never get.
                if (count == 0 && !inflater.finished() && inflater.needsInput()) {
                    throw new IOException("DeflaterDecompress fail to decompress because the data ends early");
                }
                bos.write(readBuffer, 0, count);
            }
        } catch (DataFormatException e) {
            // Wraps the format error so callers deal only with the IOException that the method
            // declares.
            throw new IOException("DeflaterDecompress fail to decompress because of data format exception", e);
        } finally {
            inflater.end();
        }
        return bos.toByteArray();
    }

}
