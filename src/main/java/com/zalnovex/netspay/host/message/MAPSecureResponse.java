/*
 * Host reply to a secure request, read by Gson, with a payload, the application and session
 * identifiers, and a result code. Four predicates each test respCode against one fixed code.
 * toString gives a log line of the reply. All the predicates need a non-null respCode.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPSecureResponse {

    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("applicationID") private String applicationID;
    @SerializedName("payload") private String payload;
    /**
     * Each predicate below calls compareToIgnoreCase on this field, so any of them throws
     * NullPointerException when the reply had no respCode key.
     */
    @SerializedName("respCode") private String respCode;
    @SerializedName("sessionID") private String sessionID;

    public MAPSecureResponse() {

    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPayload() {
        return payload;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The four predicates test for distinct codes: "00" success, "03" MAC error, "04" invalid
     * login and "05" expired login. So at most one of them is true for a given respCode, and a
     * code such as "01" makes all four false.
     */
    public boolean isAppLoginExpired() {
        return respCode.compareToIgnoreCase("05") == 0;
    }

    public boolean isAppLoginInvalid() {
        return respCode.compareToIgnoreCase("04") == 0;
    }

    public boolean isMACError() {
        return respCode.compareToIgnoreCase("03") == 0;
    }

    /**
     * The comparison ignores case, but "00" has no letters, so only the exact string "00" passes.
     */
    public boolean isSuccessful() {
        return respCode.compareToIgnoreCase("00") == 0;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The output includes payload and respCode but not sessionID. The payload appears in full, for
     * example payload='abc'.
     */
    @Override
    public String toString() {
        final StringBuilder log = new StringBuilder();

        log
                .append("MAPSecureResponse").append("{")
                .append("messageType='").append(messageType).append('\'')
                .append(", version='").append(version).append('\'')
                .append(", applicationID='").append(applicationID).append('\'')
                .append(", payload='").append(payload).append('\'')
                .append(", respCode='").append(respCode).append('\'')
                .append('}');

        return log.toString();
    }
}
