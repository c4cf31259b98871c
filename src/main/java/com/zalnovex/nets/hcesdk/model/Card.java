package com.zalnovex.nets.hcesdk.model;

/**
 * A card as the SDK reports it to the app: ids and the host's result for the card.
 */
public class Card {
    private String cardID;
    private String issuerID;
    private String cardResult;

    public Card() {
    }

    /** The app-facing view of a stored card row. */
    public Card(com.zalnovex.nets.hcesdk.orm.database.CardData data) {
        this.cardID = data.getCardID();
        this.issuerID = data.getIssuerID();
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

    public String getCardResult() {
        return cardResult;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }
}
