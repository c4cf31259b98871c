/*
 * Carries an update-card push message as plain strings on the PushNotification base: card, issuer
 * and token identifiers, a message type and a version. Each setter stores its value unchanged and
 * each getter returns it as stored, with no validation, so null or empty values pass through.
 */
package com.zalnovex.netspay.notification;

import com.quamera.nofsdk.card.PushNotification;

public class UpdateCardNotification extends PushNotification {
    /**
     * card ID
     */
    private String cardID;
    /**
     * issuer ID
     */
    private String issuerID;
    /**
     * Message Type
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

    public String getCardID() {
        return cardID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    /**
     * Null until setMessageType is called, because the field is initialised to null.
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
