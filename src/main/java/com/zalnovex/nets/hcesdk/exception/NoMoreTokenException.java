/*
 * Checked exception taking an optional message; it wraps no cause.
 */
package com.zalnovex.nets.hcesdk.exception;

public class NoMoreTokenException extends Exception {
    public NoMoreTokenException() {
        super();
    }

    public NoMoreTokenException(String message) {
        super(message);
    }
}
