/*
 * Gateway public key request with no fields of its own; its text is the class name followed by the
 * base class text.
 */
package com.zalnovex.netspay.host.message;

import com.quamera.nofsdk.card.TextBuilder;

public class ApiGatewayPublicKeyRequest extends ApiGatewayMessageBase
{

    @Override
    public String toString() {
        return TextBuilder.createBuilder("ApiGatewayPublicKeyRequest{}: ").append(super.toString()).toString();
    }
}
