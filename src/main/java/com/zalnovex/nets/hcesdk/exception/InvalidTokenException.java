/*
 * Checked exception; both constructors pass through to Exception, the second with a message.
 */
package com.zalnovex.nets.hcesdk.exception;

public class InvalidTokenException extends Exception {
    public InvalidTokenException() {
        super();
    }

    public InvalidTokenException(String message) {
        super(message);
    }
}
