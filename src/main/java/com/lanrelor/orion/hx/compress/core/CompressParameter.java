package com.lanrelor.orion.hx.compress.core;

/**
 * Mutable settings read by the compressors. bufferSize sizes the read or deflate buffer in each
 * loop; no compressor reads charset.
 */
public class CompressParameter {

    private int bufferSize;

    private String charset;

    /**
     * Builds a new object on each call, so changing the result does not affect the defaults other
     * callers get.
     */
    public static CompressParameter getDefaultCompressParameter() {
        CompressParameter parameter = new CompressParameter();
        parameter.setCharset("utf-8");
        parameter.setBufferSize(1024);
        return parameter;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Must be positive. With a zero-length buffer, deflate and ByteArrayInputStream.read return 0
     * forever, so the compress loops never end.
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
