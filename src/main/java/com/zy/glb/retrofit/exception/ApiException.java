/*
 * Unchecked exception carrying only a message, with no cause or status code.
 */
package com.zy.glb.retrofit.exception;

/**
 * A failure the server reported; its message is shown to the user as it is.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
