/*
 * Wraps the hex decryptor in a lazily created singleton. loadKeys passes a key-table stream to
 * HexDecryptor's instance, and transform then decrypts data with the given key through that same
 * instance.
 */
package com.lanrelor.reunion.crypto;

import com.lanrelor.reunion.cipher.HexDecryptor;

import java.io.InputStream;

public class CryptoManager {

    private CryptoManager() {
    }

    public static CryptoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String transform(String data, String key) {
        return HexDecryptor.getInstance().decrypt(data, key);
    }

    public void loadKeys(InputStream inputStream) {
        HexDecryptor.getInstance().initStream(inputStream);
    }

    private static class SingletonHolder {
        private static final CryptoManager INSTANCE = new CryptoManager();
    }
}
