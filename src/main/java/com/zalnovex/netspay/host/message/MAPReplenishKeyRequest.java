/*
 * Key-replenishment request body that Gson serializes. It names the card, token, issuer, app
 * instance and user, and carries an encrypted key with its kcv and the identifier of the host key
 * used. Unlike the registration request, it has no default messageType or version, so the caller
 * must set both. Every field is set through its own setter before serialization, and no field is
 * checked here.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPReplenishKeyRequest {

    /**
     * Starts as null. Gson leaves null fields out of its JSON by default, so a request that is
     * never given a messageType is sent without one.
     */
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("cardID") private String cardID;
    /**
     * encryptedDEK and kcv are passed through as plain strings; this class checks neither their
     * encoding nor whether they match.
     */
    @SerializedName("encryptedDEK") private String encryptedDEK;
    @SerializedName("instanceID") private String instanceID;
    @SerializedName("issuerID") private String issuerID;
    @SerializedName("kcv") private String kcv;
    @SerializedName("mapPubKeyId") private String mapPubKeyId;
    /**
     * An int, so it is always serialized, even as 0 when setNumTokenData is never called. The JSON
     * key numTokenData differs from numTokensPerDownload in the provisioning response.
     */
    @SerializedName("numTokenData") private int numTokenData;
    /**
     * JSON key is tokenID, the same spelling as the Java field, and this class reads and writes it
     * through getTokenID and setTokenID.
     */
    @SerializedName("tokenID") private String tokenID;
    @SerializedName("uid") private String uid;

    public String getCardID() {
        return cardID;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getKcv() {
        return kcv;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getNumTokenData() {
        return numTokenData;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNumTokenData(int numTokenData) {
        this.numTokenData = numTokenData;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
