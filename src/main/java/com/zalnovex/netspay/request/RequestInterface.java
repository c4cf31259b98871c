package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;

/**
 * A host SDK request (activation, deregistration, provisioning notice): invoke starts it and the
 * result arrives on the callback.
 */
public interface RequestInterface<ResponseType> {
    void invoke(StatusCallback<ResponseType, String> callback);
}
