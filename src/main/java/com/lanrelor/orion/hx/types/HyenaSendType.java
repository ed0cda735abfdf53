/*
 * Send-type argument for StringEncrypt.encrypt.
 */
package com.lanrelor.orion.hx.types;

public enum HyenaSendType {
    String
}
