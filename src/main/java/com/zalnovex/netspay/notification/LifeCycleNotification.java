/*
 * Holds one card lifecycle push message as plain strings on the SDK's PushNotification base: an
 * action, the card, issuer and token identifiers, a message type and a version. Each getter
 * returns its field as last set, and each setter stores its argument unchanged. Nothing is parsed,
 * checked or defaulted, so null or empty strings pass straight through.
 */
package com.zalnovex.netspay.notification;

import com.quamera.nofsdk.card.PushNotification;

public class LifeCycleNotification extends PushNotification {

    /**
     * Action type
     */
    private String action;
    /**
     * card ID
     */
    private String cardID;
    /**
     * issuerID
     */
    private String issuerID;
    /**
     * Message type
     */
    private String messageType = null;
    /**
     * Token ID
     */
    private String tokenID;
    /**
     * version
     */
    private String version;

    public String getAction() {
        return action;
    }

    public String getCardID() {
        return cardID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    /**
     * Returns null until setMessageType is called, since the field starts as null.
     */
    public String getMessageType() {
        return messageType;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
