/*
 * Request that reports the result of a key replenishment back to the host. It carries a status
 * code and error text, plus login, session, card, issuer, token, instance and user identifiers.
 * messageType and version start as null and must be set by the caller. The class only holds
 * values: Gson serializes whatever the setters stored.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPReplenishKeyResultRequest {

    /**
     * No default is given, so Gson omits this key from its default JSON output unless
     * setMessageType is called.
     */
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("cardID") private String cardID;
    /**
     * Here error and statusCode are values the client sends. In the response classes, error and
     * respCode come from the host instead.
     */
    @SerializedName("error") private String error;
    @SerializedName("instanceID") private String instanceID;
    @SerializedName("issuerID") private String issuerID;
    @SerializedName("loginID") private String loginID;
    @SerializedName("sessionID") private String sessionID;
    @SerializedName("statusCode") private String statusCode;
    @SerializedName("tokenID") private String tokenID;
    /**
     * Serialized under the JSON key uid; its accessors are getUID and setUID.
     */
    @SerializedName("uid") private String uid;

    public String getCardID() {
        return cardID;
    }

    public String getError() {
        return error;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getUID() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    /**
     * Stores the parameter id into uid; what Gson writes under the uid key is this value.
     */
    public void setUID(String id) {
        uid = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
