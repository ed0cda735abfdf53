/*
 * Unchecked exception for crypto failures, with an optional cause.
 */
package com.lanrelor.reunion.exception;

public class CryptoException extends RuntimeException {

    public CryptoException(String msg) {
        super(msg);
    }

    public CryptoException(String msg, Throwable tr) {
        super(msg, tr);
    }
}
