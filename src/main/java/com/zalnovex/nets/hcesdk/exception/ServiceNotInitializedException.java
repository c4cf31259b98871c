/*
 * Checked exception with an optional message, which getMessage returns unchanged.
 */
package com.zalnovex.nets.hcesdk.exception;

public class ServiceNotInitializedException extends Exception {
    public ServiceNotInitializedException() {
        super();
    }

    public ServiceNotInitializedException(String message) {
        super(message);
    }
}
