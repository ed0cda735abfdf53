/*
 * Base class that fixes one CompressParameter at construction time and falls back to the default
 * when none is given.
 */
package com.lanrelor.orion.hx.compress;

import com.lanrelor.orion.hx.compress.core.CompressParameter;

/**
 * 压缩实现的公共部分：没有传参数时用默认参数
 */
public abstract class IDefaultCompress {
    private final CompressParameter compressParameter;

    protected IDefaultCompress(CompressParameter... parameters) {
        // Only the first parameter counts. A null array, an empty array (as CompressorFactory
        // passes) or a null first entry selects the default.
        compressParameter = parameters != null && parameters.length > 0 && parameters[0] != null
                ? parameters[0] : CompressParameter.getDefaultCompressParameter();
    }

    public CompressParameter getCompressParameter() {
        return compressParameter;
    }
}
