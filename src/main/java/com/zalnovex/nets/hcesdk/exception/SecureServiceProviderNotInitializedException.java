/*
 * Checked exception with an optional message; no cause constructor exists, so any cause must be
 * set with initCause.
 */
package com.zalnovex.nets.hcesdk.exception;

public class SecureServiceProviderNotInitializedException extends Exception {
    public SecureServiceProviderNotInitializedException() {
        super();
    }

    public SecureServiceProviderNotInitializedException(String message) {
        super(message);
    }
}
