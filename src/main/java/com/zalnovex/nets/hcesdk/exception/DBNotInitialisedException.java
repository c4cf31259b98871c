/*
 * Checked exception carrying an optional message; code that throws it must declare it.
 */
package com.zalnovex.nets.hcesdk.exception;

public class DBNotInitialisedException extends Exception {
    public DBNotInitialisedException() {
        super();
    }

    public DBNotInitialisedException(String message) {
        super(message);
    }
}
