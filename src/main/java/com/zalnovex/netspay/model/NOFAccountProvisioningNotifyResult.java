/*
 * A mutable holder of three Strings, each null until its setter runs.
 */
package com.zalnovex.netspay.model;

/**
 * Result of an account-provisioning notification for a card on file.
 */
public class NOFAccountProvisioningNotifyResult {
    /**
     * cardID and nofCardID have separate setters and nothing ties them together, so both must be
     * set to carry both ids.
     */
    private String cardID;
    private String nofCardID;
    private String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }
}
