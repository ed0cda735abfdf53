/*
 * Common contract for the byte-array compression algorithms listed in CompressType.
 */
package com.lanrelor.orion.hx.compress;

import java.io.IOException;

public interface Compressor {

    byte[] compress(byte[] buffer) throws IOException;

    byte[] decompress(byte[] buffer) throws IOException;
}
