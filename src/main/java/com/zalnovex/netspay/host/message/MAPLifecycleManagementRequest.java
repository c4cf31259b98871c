/*
 * A write-only Gson bean for a card lifecycle request. Every field, messageType and version
 * included, has a setter and no getter, and none has a default, so the caller must set each one
 * before sending. By default Gson leaves fields that are still null out of its JSON.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Secure message asking the host to resume, suspend or delete a card (LifecycleManagementProcessor).
 */
public class MAPLifecycleManagementRequest {
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("cardID")
    private String cardID;
    @SerializedName("tokenID")
    private String tokenID;
    /**
     * A free String; this class does not restrict which action values are sent.
     */
    @SerializedName("action")
    private String action;
    @SerializedName("uid")
    private String uid;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
