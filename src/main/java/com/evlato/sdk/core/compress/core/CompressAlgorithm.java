package com.evlato.sdk.core.compress.core;

import com.evlato.sdk.core.compress.ICompress;
import com.evlato.sdk.core.compress.impl.CharCompress;
import com.evlato.sdk.core.compress.impl.DeflaterCompress;
import com.evlato.sdk.core.compress.impl.GZipCompress;
import com.evlato.sdk.core.compress.impl.ZlibCompress;

/**
 * Links each algorithm name to the ICompress class that implements it. Callers get a class, not an
 * instance.
 */
public enum CompressAlgorithm {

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

    private Class<? extends ICompress> compressClazz;

    CompressAlgorithm(Class<? extends ICompress> compressClazz) {
        this.compressClazz = compressClazz;
    }

    /**
     * Returns the implementation class itself, so the caller decides how to construct it and with
     * which CompressParameter.
     */
    public Class<? extends ICompress> getCompressClazz() {
        return compressClazz;
    }
}
