/*
 * Holds the fields of a provisioning request and is turned into JSON by Gson, each field written
 * under the key named in its @SerializedName annotation. A caller creates it with the no-arg
 * constructor, fills the variable fields through the setters and then serializes it. The message
 * type and version are set by field initializers and have no setters, so every instance carries
 * the same two values. The class does no validation, encoding or encryption of its own. Every
 * value is stored and returned exactly as the caller supplies it.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Model for nofAccountProvisionRequest.
 */
public class MAPNOFProvisioningRequest {

    @SerializedName("aid")
    private String aid;

    @SerializedName("bin")
    private String bin;

    /**
     * The Java name cardId and the JSON key "cardID" differ in case; Gson reads and writes only
     * the annotation string, so renaming the field or its accessors leaves the wire format
     * unchanged, while editing the string changes it.
     */
    @SerializedName("cardID")
    private String cardId;

    /**
     * The encrypted-key and check-value fields are opaque strings here; whatever format the
     * receiver expects must already be applied by the caller before the setter is called.
     */
    @SerializedName("encryptedDEK")
    private String encryptedDek;

    @SerializedName("encryptedDEK3")
    private String encryptedDek3;

    @SerializedName("encryptedDEK4")
    private String encryptedDek4;

    @SerializedName("hppPubKeyId")
    private String hppPubKeyId;

    @SerializedName("issuerID")
    private String issuerId;

    @SerializedName("kcv")
    private String kcv;

    @SerializedName("kcv3")
    private String kcv3;

    @SerializedName("kcv4")
    private String kcv4;

    /**
     * As with cardId, the Java name keySessionID differs in case from the wire key "keySessionId",
     * and the accessors follow the Java name.
     */
    @SerializedName("keySessionId")
    private String keySessionID;

    @SerializedName("mapPubKeyId")
    private String mapPubKeyId;

    /**
     * With no setter, this default is what every serialized request sends as its message type.
     */
    @SerializedName("messageType")
    private String messageType = "nofAccountProvisionRequest";

    @SerializedName("mid")
    private String mid;

    @SerializedName("muid")
    private String muid;

    @SerializedName("pan")
    private String pan;

    @SerializedName("panExpiry")
    private String panExpiry;

    @SerializedName("panSequence")
    private String panSequence;

    @SerializedName("uid")
    private String uid;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Fixed in the same way as messageType: no setter exists, so every request sends "1.0".
     */
    @SerializedName("version")
    private String version = "1.0";

    /**
     * Field initializers run through this constructor, so only messageType and version start
     * non-null; with Gson's default settings, fields still null at serialization time are left out
     * of the JSON.
     */
    public MAPNOFProvisioningRequest() {
    }

    public String getAid() {
        return aid;
    }

    public String getBin() {
        return bin;
    }

    public String getCardId() {
        return cardId;
    }

    public String getEncryptedDek() {
        return encryptedDek;
    }

    public String getEncryptedDek3() {
        return encryptedDek3;
    }

    public String getEncryptedDek4() {
        return encryptedDek4;
    }

    public String getHppPubKeyId() {
        return hppPubKeyId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    public String getKeySessionID() {
        return keySessionID;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getPan() {
        return pan;
    }

    public String getPanExpiry() {
        return panExpiry;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * messageType and version are the only fields with a getter and no setter.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Each setter stores its argument as given; passing null clears the field so that it is
     * dropped from the output again.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setEncryptedDek(String encryptedDek) {
        this.encryptedDek = encryptedDek;
    }

    public void setEncryptedDek3(String encryptedDek3) {
        this.encryptedDek3 = encryptedDek3;
    }

    public void setEncryptedDek4(String encryptedDek4) {
        this.encryptedDek4 = encryptedDek4;
    }

    public void setHppPubKeyId(String hppPubKeyId) {
        this.hppPubKeyId = hppPubKeyId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }

    public void setKeySessionID(String keySessionID) {
        this.keySessionID = keySessionID;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
