/*
 * Gateway PIN block submission request that adds no fields of its own and puts its class name in
 * front of the base class text.
 */
package com.zalnovex.netspay.host.message;

import com.quamera.nofsdk.card.TextBuilder;

public class ApiGatewayPINBlockSubmissionRequest extends ApiGatewayMessageBase
{

    @Override
    public String toString() {
        return TextBuilder.createBuilder("ApiGatewayPINBlockSubmissionRequest{}: ").append(super.toString()).toString();
    }
}
