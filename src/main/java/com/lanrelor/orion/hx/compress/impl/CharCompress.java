package com.lanrelor.orion.hx.compress.impl;

import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.IDefaultCompress;
import com.lanrelor.orion.hx.compress.core.CompressParameter;
import com.lanrelor.sdk.core.utils.ArrayHelper;
import com.lanrelor.sdk.core.utils.StringHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Turns bytes into chars by combining neighbouring bytes. Each char is then written as its two
 * bytes, high byte first.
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
                compressByte = (char) (buffer[i + 1] & 0xFF);
            }
            // Byte i goes in the high 8 bits and byte i+1 in the low bits, and the last byte is
            // paired with 0. For example, {0x41, 0x42} gives the chars 0x4142 and 0x4200.
            sb.append((char) ((char) (temp << 8) + compressByte));
        }

        String sendContent = sb.toString();
        if (StringHelper.isNull(sendContent)) {
            return null;
        } else {
            // No charset is involved, so every char, the surrogate range included, comes out as is.
            ByteBuffer out = ByteBuffer.allocate(sendContent.length() * 2);
            out.asCharBuffer().put(sendContent);
            return out.array();
        }
    }

    @Override
    public byte[] decompress(byte[] buffer) throws IOException {
        if (ArrayHelper.isEmptyArray(buffer)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; i = i + 2) {
            // 每个字符的高字节是原来的一个字节；低字节只是下一个字节的重复（最后一个为0）
            sb.append((char) (buffer[i] & 0xFF));
        }
        String sendContent = sb.toString();
        // ISO-8859-1 turns each char 0-255 back into the same byte.
        return StringHelper.isNull(sendContent) ? null : sendContent.getBytes(StandardCharsets.ISO_8859_1);
    }
}
