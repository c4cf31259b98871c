/*
 * Transaction record that the client uploads to the host. It holds the amount, currency and
 * datetime, the transaction counter, the cryptogram and its information data, and the
 * unpredictable number. It also carries the card, issuer, instance and user identifiers.
 * messageType and version have no defaults, so the caller sets them with everything else before
 * Gson serializes it. No value is checked or formatted by this class.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPTransactionUploadRequest {

    /**
     * Both start as null, and Gson's default output leaves null fields out of the JSON.
     */
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;

    /**
     * A long, so it is always written and reads as 0 if setAmount is never called. No unit or
     * scale is applied here; the number is sent as stored.
     */
    @SerializedName("amount") private long amount;
    /**
     * atc, cryptogram, cryptogramInformationData and unpredictableNo are plain strings. Their
     * length and encoding are whatever the caller supplies.
     */
    @SerializedName("atc") private String atc;
    @SerializedName("cardID") private String cardID;
    @SerializedName("cryptogram") private String cryptogram;
    @SerializedName("cryptogramInformationData") private String cryptogramInformationData;
    /**
     * Stored as a string, so leading zeros in the caller's value are kept as given.
     */
    @SerializedName("currencyCode") private String currencyCode;
    /**
     * Any string is accepted. The format the host expects is not enforced here.
     */
    @SerializedName("datetime") private String datetime;
    @SerializedName("instanceID") private String instanceID;
    @SerializedName("issuerID") private String issuerID;
    @SerializedName("uid") private String uid;
    /**
     * The JSON key is unpredictableNo, the same as the Java field name.
     */
    @SerializedName("unpredictableNo") private String unpredictableNo;

    public long getAmount() {
        return amount;
    }

    public String getAtc() {
        return atc;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCryptogram() {
        return cryptogram;
    }

    public String getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getUid() {
        return uid;
    }

    public String getUnpredictableNo() {
        return unpredictableNo;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Stores the parameter l into amount without checking its sign or range, so a negative value
     * is sent as it is.
     */
    public void setAmount(long l) {
        amount = l;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    /**
     * This is the only way to give the record a messageType, since the field has no default.
     * setVersion plays the same part for version.
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnpredictableNo(String unpredictableNo) {
        this.unpredictableNo = unpredictableNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
