/*
 * Checked exception, created with or without a message and no cause.
 */
package com.zalnovex.nets.hcesdk.exception;

public class NoActiveCardException extends Exception {
    public NoActiveCardException() {
        super();
    }

    public NoActiveCardException(String message) {
        super(message);
    }
}
