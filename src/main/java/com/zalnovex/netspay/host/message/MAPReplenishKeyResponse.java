/*
 * Key-replenishment reply read by Gson: a result code, an error text and the card, issuer and
 * token identifiers. It also carries a fresh list of MAPTokenData entries. No helper here turns
 * respCode into a boolean or tokenData into SDK tokens, so callers handle both.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MAPReplenishKeyResponse {

    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("cardID")
    private String cardID;
    @SerializedName("error")
    private String error;
    @SerializedName("issuerID")
    private String issuerID;
    /**
     * Raw string, and this class gives it no meaning; compare it in the caller. A missing key
     * leaves it null.
     */
    @SerializedName("respCode")
    private String respCode;
    /**
     * Null when the JSON has no tokenData key. Callers that loop over it must check for null
     * first.
     */
    @SerializedName("tokenData")
    private List<MAPTokenData> tokenData;
    /**
     * JSON key tokenID maps to the Java field tokenId, so the accessors are getTokenId and
     * setTokenId, unlike getTokenID in the request class.
     */
    @SerializedName("tokenID")
    private String tokenId;

    public String getCardID() {
        return cardID;
    }

    public String getError() {
        return error;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public List<MAPTokenData> getTokenData() {
        return tokenData;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getVersion() {
        return version;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setTokenData(List<MAPTokenData> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
