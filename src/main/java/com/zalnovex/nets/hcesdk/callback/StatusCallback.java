package com.zalnovex.nets.hcesdk.callback;

/**
 * Result of an asynchronous SDK call: exactly one of success or failure is called.
 */
public interface StatusCallback<ResponseType, ErrorType> {
    void success(ResponseType response);

    void failure(ErrorType error);
}
