/*
 * Describes one card as exchanged in JSON with the host. It holds identifiers, state and result
 * strings, masked and clear PAN fields, expiry, CVV2, TLV data, token settings and a list of token
 * entries. Gson maps each field to the key in its annotation. Objects are plain holders with no
 * validation and no toString, and callers read the values through the getters.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card
{
    @SerializedName("cardID")
    private String cardID;
    @SerializedName("cardState")
    private String cardState;
    @SerializedName("encryptedTLV")
    private String encryptedTLV;
    @SerializedName("issuerID")
    private String issuerID;
    @SerializedName("cardResult")
    private String cardResult;
    /**
     * The JSON key is maskedPAN in upper case, while the field and its accessors use maskedPan.
     * Renaming the field keeps the wire key, but editing the annotation changes it. maskedRealPan
     * below follows the same pattern.
     */
    @SerializedName("maskedPAN")
    private String maskedPan;
    @SerializedName("maskedRealPAN")
    private String maskedRealPan;
    /**
     * This is a primitive int, so a JSON object without this key leaves it at 0 rather than null.
     * Callers cannot tell a missing value from an explicit 0.
     */
    @SerializedName("numTokensPerDownload")
    private int numTokensPerDownload;
    @SerializedName("bin")
    private String bin;
    @SerializedName("pan")
    private String pan;
    @SerializedName("expiry")
    private String expiry;
    /**
     * Also a primitive int with the same rule: an absent ttl reads as 0.
     */
    @SerializedName("ttl")
    private int ttl;
    @SerializedName("cvv2")
    private String cvv2;
    @SerializedName("panSequence")
    private String panSequence;
    @SerializedName("cardFaceIndex")
    private String cardFaceIndex;
    @SerializedName("track2DiscretionaryData")
    private String track2DiscretionaryData;
    /**
     * Kept as a string, not a boolean, so whatever text the host sends is stored unchanged. Any
     * comparison with it is left to the caller.
     */
    @SerializedName("isOnlineACGeneration")
    private String isOnlineACGeneration;
    @SerializedName("tlvSign")
    private String tlvSign;
    @SerializedName("tokenID")
    private String tokenID;
    /**
     * Gson reads each element as MAPTokenData. The list is null when the key is absent.
     * getTokenData returns this same list, not a copy, so changes made through it show up in the
     * card.
     */
    @SerializedName("tokenData")
    private List<MAPTokenData> tokenData;

    public String getBin() {
        return bin;
    }

    public String getCardFaceIndex() {
        return cardFaceIndex;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardResult() {
        return cardResult;
    }

    public String getCardState() {
        return cardState;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIsOnlineACGeneration() {
        return isOnlineACGeneration;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public int getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public String getPan() {
        return pan;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public String getTlvSign() {
        return tlvSign;
    }

    public List<MAPTokenData> getTokenData() {
        return tokenData;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getTrack2DiscretionaryData() {
        return track2DiscretionaryData;
    }

    public int getTtl() {
        return ttl;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardFaceIndex(String cardFaceIndex) {
        this.cardFaceIndex = cardFaceIndex;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIsOnlineACGeneration(String isOnlineACGeneration) {
        this.isOnlineACGeneration = isOnlineACGeneration;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    public void setTokenData(List<MAPTokenData> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * Gson can create instances through this no-argument constructor and then fill the fields from
     * JSON.
     */
    public Card()
    {
    }

    /**
     * Sets only cardID. Every other String and the token list stay null, and both ints stay 0, so
     * this builds a card reference from its id alone.
     */
    public Card(String cardID)
    {
        this.cardID = cardID;
    }
}
