/*
 * A checked exception, with or without a message, that callers must declare or catch.
 */
package com.zalnovex.netspay.exception;

public class ForceUpdateException extends Exception {
    public ForceUpdateException() {
        super();
    }

    public ForceUpdateException(String message) {
        super(message);
    }
}
