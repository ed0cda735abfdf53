/*
 * Result-type argument for StringEncrypt.decrypt.
 */
package com.lanrelor.orion.hx.types;

public enum DecryptResultDataType {
    String
}
