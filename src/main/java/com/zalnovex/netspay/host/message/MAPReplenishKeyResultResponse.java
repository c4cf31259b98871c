package com.zalnovex.netspay.host.message;

import json.JsonKey;

/**
 * Carries only error and respCode, with no helper methods, so callers compare the respCode string
 * themselves.
 */
public class MAPReplenishKeyResultResponse {

    @JsonKey("messageType")
    private String messageType;
    @JsonKey("version")
    private String version;
    @JsonKey("error") private String error;
    @JsonKey("respCode") private String respCode;

    public String getError() {
        return error;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getVersion() {
        return version;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
