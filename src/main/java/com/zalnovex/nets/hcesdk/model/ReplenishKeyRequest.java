/*
 * A mutable bean carrying what a key replenishment asks for: the card, issuer and token ids, how
 * many token data items are wanted, and the values encryptedDEK4 and kcv4. Callers fill it through
 * the setters, and nothing is checked, so a string that is never set stays null.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * Request for new token keys of a card.
 */
public class ReplenishKeyRequest {
    private String cardID;
    private String issuerID;
    private String tokenID;
    /**
     * This is a primitive, so a count that is never set reads as 0 rather than null.
     */
    private int numTokenData;
    private String encryptedDEK4;
    private String kcv4;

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

    public int getNumTokenData() {
        return numTokenData;
    }

    public void setNumTokenData(int numTokenData) {
        this.numTokenData = numTokenData;
    }

    public String getEncryptedDEK4() {
        return encryptedDEK4;
    }

    public void setEncryptedDEK4(String encryptedDEK4) {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public String getKcv4() {
        return kcv4;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }
}
