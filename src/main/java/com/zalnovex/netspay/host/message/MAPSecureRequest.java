/*
 * Request that wraps a payload string with the application, instance and session identifiers for
 * the host. messageType "secureRequest" and version "2.0" are fixed defaults. This class leaves
 * the payload string as given and does not encode it.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPSecureRequest {

    /**
     * There are no setters for these two fields, so every instance sends these values.
     */
    @SerializedName("messageType")
    private String messageType = "secureRequest";
    @SerializedName("version")
    private String version = "2.0";
    @SerializedName("applicationID") private String applicationID;
    /**
     * The Java name instanceId is written under the JSON key instanceID.
     */
    @SerializedName("instanceID") private String instanceId;
    /**
     * Sent exactly as stored. Any encoding or MAC the host expects must already be applied by the
     * caller.
     */
    @SerializedName("payload") private String payload;
    @SerializedName("sessionID") private String sessionID;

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
