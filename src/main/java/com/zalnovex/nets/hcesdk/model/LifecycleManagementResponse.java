/*
 * Mutable bean for the host's answer to a lifecycle request, holding a response code, error text
 * and the card's resulting CardState.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * Host answer to a lifecycle change and the card's resulting state.
 */
public class LifecycleManagementResponse {
    private String respCode;
    private String error;
    /**
     * Null until setCardState; stored as the enum value, unlike the text state kept in
     * AccountProvisioningCard.
     */
    private CardState cardState;
    private String cardID;

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public CardState getCardState() {
        return cardState;
    }

    public void setCardState(CardState cardState) {
        this.cardState = cardState;
    }
}
