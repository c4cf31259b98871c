/*
 * Plain checked exception: both constructors pass straight to Exception, adding no fields.
 */
package com.quamera.nofsdk.exception;

public class ServiceNotInitializedException extends Exception {
    public ServiceNotInitializedException() {
        super();
    }

    public ServiceNotInitializedException(String message) {
        super(message);
    }
}
