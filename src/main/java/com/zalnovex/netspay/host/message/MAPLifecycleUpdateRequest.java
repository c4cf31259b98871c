/*
 * A write-only Gson bean reporting a card state. The caller sets messageType, version, uid,
 * cardID, issuerID and cardState; there are no defaults and no getters. By default Gson drops
 * fields left null from its output.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Secure message telling the host of a card state change made on the device (LifecycleUpdateProcessor).
 */
public class MAPLifecycleUpdateRequest {
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("uid")
    private String uid;
    @SerializedName("cardID")
    private String cardID;
    @SerializedName("issuerID")
    private String issuerID;
    /**
     * Sent as the caller's string; this class does no mapping to TokenStatus or to any other enum.
     */
    @SerializedName("cardState")
    private String cardState;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

}
