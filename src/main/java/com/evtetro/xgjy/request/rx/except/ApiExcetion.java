/*
 * Unchecked exception that carries only a message string.
 */
package com.evtetro.xgjy.request.rx.except;

public class ApiExcetion extends RuntimeException {
    public ApiExcetion(String message) {
        super(message);
    }
}
