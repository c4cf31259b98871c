package com.zalnovex.nets.hcesdk.model;

/**
 * One payment token of a card: its ids and the token data TLV encrypted under the card's DEK.
 */
public class Token {
    private String cardID;
    private String issuerID;
    private String tokenID;
    private String encryptedTLV;
    private String tlvSign;

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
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

    /** Sets the signature of the token data TLV (the SDK's callers name it setTlvSigm). */
    public void setTlvSigm(String tlvSign) {
        this.tlvSign = tlvSign;
    }
}
