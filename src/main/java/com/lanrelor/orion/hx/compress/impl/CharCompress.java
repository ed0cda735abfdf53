package com.lanrelor.orion.hx.compress.impl;

import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.IDefaultCompress;
import com.lanrelor.orion.hx.compress.core.CompressParameter;
import com.lanrelor.sdk.core.utils.ArrayHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import java.io.IOException;

/**
 * Turns bytes into chars by combining neighbouring bytes. The text is then encoded back into
 * bytes.
 */
public class CharCompress extends IDefaultCompress implements Compressor {

    public CharCompress(CompressParameter... parameters) {
        super(parameters);
    }

    /**
     * @param buffer 输入缓冲区
     * @return 每个字节左移8位后与下一个字节合成一个字符，返回该字符串的字节
     * @throws IOException
     */
    @Override
    public byte[] compress(byte[] buffer) throws IOException {
        // Input that ArrayHelper reports as empty gives null, not an empty array.
        if (ArrayHelper.isEmptyArray(buffer)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            char temp = (char) buffer[i];
            char compressByte = 0;
            if (i + 1 < buffer.length) {
                compressByte = (char) buffer[i + 1];
            }
            // Byte i goes in the high 8 bits and byte i+1 in the low bits, and the last byte is
            // paired with 0. For example, {0x41, 0x42} gives the chars 0x4142 and 0x4200.
            sb.append((char) ((char) (temp << 8) + compressByte));
        }

        String sendContent = sb.toString();
        if (StringHelper.isRealEmpty(sendContent)) {
            return null;
        } else {
            return sendContent.getBytes();
        }
    }

    @Override
    public byte[] decompress(byte[] buffer) throws IOException {
        if (ArrayHelper.isEmptyArray(buffer)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; i = i + 2) {
            sb.append(buffer[i] >>> 8);
            // 跳过为0的字节
            if (buffer[i + 1] != ((char) 0)) {
                sb.append(buffer[i + 1]);
            }
        }
        String sendContent = sb.toString();
        return StringHelper.isRealEmpty(sendContent) ? null : sendContent.getBytes(getCompressParameter().getCharset());
    }
}
