/*
 * Request-type argument for StringEncrypt.encrypt.
 */
package com.lanrelor.orion.hx.types;

public enum HyenaRequestType {
    Base64String
}
