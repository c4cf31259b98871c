/*
 * Gateway PIN block submission reply that adds a response code and a host timestamp, both plain
 * strings, to the shared header fields.
 */
package com.zalnovex.netspay.host.message;

import com.quamera.nofsdk.card.StringBuilderHelper;

public class ApiGatewayPINBlockSubmissionResponse extends ApiGatewayMessageBase
{
    private String response_code;
    private String host_timestamp;

    public String getHost_timestamp() {
        return host_timestamp;
    }

    public String getResponse_code() {
        return response_code;
    }

    public void setHost_timestamp(String host_timestamp) {
        this.host_timestamp = host_timestamp;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    @Override
    public String toString() {
        // The base class text comes first, followed by this class's two fields, so a log line
        // shows the header before the reply values.
        StringBuilder builder = new StringBuilder()
                .append(super.toString())
                .append(" - ApiGatewayPINBlockSubmissionResponse{response_code='");
        builder = StringBuilderHelper.appendSeparated(builder, response_code, '\'', ", host_timestamp='");
        return builder.append(host_timestamp).append('\'')
                .append('}')
                .toString();
    }
}
