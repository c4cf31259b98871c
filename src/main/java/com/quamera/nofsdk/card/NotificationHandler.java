package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;

/**
 * The Interface NotificationHandler.
 *
 * @param <RequestDataType>   the generic type
 * @param <ResponseType>      the generic type
 * @param <ErrorType>         the generic type
 */
public interface NotificationHandler<RequestDataType, ResponseType, ErrorType> {

    /**
     * Processes a notification and reports the result to the callback.
     */
     void process(RequestDataType notificationData,
                  StatusCallback<ResponseType, ErrorType> statusCallback);

}
