/*
 * Unchecked exception with a message, thrown by the user settings setters when an argument is out
 * of range.
 */
package com.lanrelor.orion.hx.exception;

/**
 * 接口参数无效时抛出
 */

public class ParamException extends RuntimeException {

    public ParamException(String msg) {
        super(msg);
    }

}
