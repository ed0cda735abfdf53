/*
 * Input-type argument for StringEncrypt.decrypt.
 */
package com.lanrelor.orion.hx.types;

public enum ToDecryptDataType {
    Base64String
}
