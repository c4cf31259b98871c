/*
 * A mutable bean holding a replenishment result: a response code, the card, issuer and token ids,
 * and the list of Token objects. The setters store what they are given without checks, so any
 * field may be null when it is not filled.
 */
package com.zalnovex.nets.hcesdk.model;

import java.util.ArrayList;

/**
 * Result of a key replenishment: the card ids and the new tokens.
 */
public class ReplenishKeyResponse {
    private String respCode;
    private String cardID;
    private String issuerID;
    private String tokenID;
    /**
     * The getter hands back this same list instance, so a change made through it is seen by every
     * holder of this response.
     */
    private ArrayList<Token> tokenData;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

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

    public ArrayList<Token> getTokenData() {
        return tokenData;
    }

    public void setTokenData(ArrayList<Token> tokenData) {
        this.tokenData = tokenData;
    }
}
