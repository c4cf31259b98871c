/*
 * Mutable bean that adds the host's provisioning fields to Card; each getter returns exactly what
 * its setter last stored, with no checks or conversion. String fields start as null and the two
 * counts as 0 until set.
 */
package com.zalnovex.nets.hcesdk.model;

import java.util.List;

/**
 * A card provisioned by the host, with its token data and display fields.
 */
public class AccountProvisioningCard extends Card {
    private String tokenID;
    /**
     * Held as plain text rather than as the CardState enum, so any value from the host is kept
     * unchanged.
     */
    private String cardState;
    /**
     * This and tlvSign are kept as the strings given; nothing in this class decrypts or checks
     * them.
     */
    private String encryptedTLV;
    private String tlvSign;
    private String expiry;
    private String maskedPan;
    private String maskedRealPan;
    private String cardFaceIndex;
    private String track2DiscretionaryData;
    /**
     * Zero until set; no range is enforced, so negative values are stored as given.
     */
    private int numTokensPerDownload;
    /**
     * Also zero until set; this class gives it no unit.
     */
    private int ttl;
    /**
     * Null until setTokenData; the list is stored by reference, so later changes the caller makes
     * to it show through getTokenData.
     */
    private List<Token> tokenData;

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public String getTlvSign() {
        return tlvSign;
    }

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public String getCardFaceIndex() {
        return cardFaceIndex;
    }

    public void setCardFaceIndex(String cardFaceIndex) {
        this.cardFaceIndex = cardFaceIndex;
    }

    public String getTrack2DiscretionaryData() {
        return track2DiscretionaryData;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public int getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public List<Token> getTokenData() {
        return tokenData;
    }

    public void setTokenData(List<Token> tokenData) {
        this.tokenData = tokenData;
    }
}
