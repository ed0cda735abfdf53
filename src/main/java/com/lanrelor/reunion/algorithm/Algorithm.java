/*
 * Enumerates four algorithm identifiers: MD5, AES, DES and RSA.
 */
package com.lanrelor.reunion.algorithm;

public enum Algorithm {
    MD5,
    AES,
    DES,
    RSA
}
