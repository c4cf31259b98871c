/*
 * Mutable request bean naming a card by login, issuer, card and token ids together with the
 * CardAction to apply; fields start null and are stored as set, without validation.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * Request to change a card's lifecycle (resume, suspend, delete).
 */
public class LifecycleManagementRequest {
    private String loginID;
    private String issuerID;
    private String cardID;
    private String tokenID;
    /**
     * Null until setAction; a request built without it carries no action.
     */
    private CardAction action;

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public CardAction getAction() {
        return action;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }
}
