package com.zalnovex.netspay.host.message;

import json.JsonKey;

/**
 * Secure envelope request. messageType and version have no setters, so every instance sends
 * "secureRequest" and "2.0".
 */
public class MAPSecureRequest {

    @JsonKey("messageType")
    private String messageType = "secureRequest";
    @JsonKey("version")
    private String version = "2.0";
    @JsonKey("applicationID") private String applicationID;
    /**
     * Wire key "instanceID" differs in case from the field instanceId.
     */
    @JsonKey("instanceID") private String instanceId;
    @JsonKey("payload") private String payload;
    @JsonKey("sessionID") private String sessionID;

    public MAPSecureRequest() {

    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPayload() {
        return payload;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getVersion() {
        return version;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
