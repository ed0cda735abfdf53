/*
 * Maps each algorithm name to its Compressor class. CompressorFactory takes the class from here
 * and builds a new instance with default parameters.
 */
package com.lanrelor.orion.hx.type;

import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.impl.CharCompress;
import com.lanrelor.orion.hx.compress.impl.DeflaterCompress;
import com.lanrelor.orion.hx.compress.impl.GZipCompress;
import com.lanrelor.orion.hx.compress.impl.ZlibCompress;

/**
 * Links each algorithm name to the Compressor class that implements it. Callers get a class, not an
 * instance.
 */
public enum CompressType {

    /**
     * Char compress
     */
    Char(CharCompress.class),

    /**
     * {@link java.util.zip.Deflater}
     */
    Deflater(DeflaterCompress.class),

    /**
     * {@link java.util.zip.GZIPInputStream}
     */
    GZip(GZipCompress.class),

    /**
     * {@link java.util.zip.Deflater} / {@link java.util.zip.Inflater}
     */
    Zlib(ZlibCompress.class);

    /**
     * Set once per constant in the constructor and only read afterwards.
     */
    private Class<? extends Compressor> compressClazz;

    CompressType(Class<? extends Compressor> compressClazz) {
        this.compressClazz = compressClazz;
    }

    /**
     * Returns the implementation class itself, so the caller decides how to construct it and with
     * which CompressParameter.
     */
    public Class<? extends Compressor> getCompressClazz() {
        return compressClazz;
    }
}
