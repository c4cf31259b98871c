/*
 * Host reply to a replenish-key result report, holding only a result code, error text, message
 * type and version. All four stay null when their keys are absent from the JSON.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPReplenishKeyResultResponse {

    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("error") private String error;
    /**
     * Kept as a raw string with no helper predicates, unlike the register and secure responses.
     * Callers compare it themselves.
     */
    @SerializedName("respCode") private String respCode;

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
