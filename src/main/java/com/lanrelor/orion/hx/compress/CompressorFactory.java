/*
 * Builds a new Compressor for a CompressType each call, using reflection and default parameters.
 */
package com.lanrelor.orion.hx.compress;

import com.lanrelor.orion.hx.compress.core.CompressParameter;
import com.lanrelor.orion.hx.type.CompressType;

public class CompressorFactory {

    public static Compressor create(CompressType type) {
        try {
            // The implementation class needs a public constructor that takes CompressParameter[].
            // The (Object) cast passes the empty array as one argument instead of spreading it. A
            // missing constructor or a throwing constructor becomes an IllegalStateException.
            return type.getCompressClazz().getConstructor(CompressParameter[].class)
                    .newInstance((Object) new CompressParameter[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create compressor " + type, e);
        }
    }
}
