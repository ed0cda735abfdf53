/*
 * Unchecked exception that carries only a message.
 */
package com.lanrelor.reunion.exception;

public class InvalidInputException extends RuntimeException {

    public InvalidInputException(String msg) {
        super(msg);
    }

}
