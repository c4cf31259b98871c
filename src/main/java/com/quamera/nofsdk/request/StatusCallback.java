package com.quamera.nofsdk.request;

/**
 * Result of a public NOF SDK call (initialize, registration, deregistration, debit...): exactly one
 * of success or failure is called.
 */
public interface StatusCallback<ResponseType, ErrorType> {
    void success(ResponseType response);

    void failure(ErrorType error);
}
