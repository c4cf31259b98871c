package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Secure message reporting the result of an account provisioning per card
 * (AccountProvisionNotifyTask): issuer id, card id and result of each card.
 */
public class MAPAccountProvisionResultRequest {
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version = "1.0";
    @SerializedName("cards")
    private List<Card> cards;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
