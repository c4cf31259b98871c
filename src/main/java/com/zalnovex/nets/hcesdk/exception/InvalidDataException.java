/*
 * Checked exception with an optional message, for callers to catch or declare.
 */
package com.zalnovex.nets.hcesdk.exception;

public class InvalidDataException extends Exception {
    public InvalidDataException() {
        super();
    }

    public InvalidDataException(String message) {
        super(message);
    }
}
