package com.quamera.nofsdk.request;

import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * A public SDK request (registration, deregistration, MUID update...): invoke starts it and the
 * result arrives on the callback.
 */
public interface RequestInterface<ResponseType> {
    void invoke(StatusCallback<ResponseType, String> callback) throws ServiceNotInitializedException;
}
