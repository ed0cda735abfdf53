/*
 * Unchecked exception that carries only a message.
 */
package com.lanrelor.reunion.exception;

public class NotInitializedException extends RuntimeException {

    public NotInitializedException(String msg) {
        super(msg);
    }

}
