/*
 * Holds the host's account-provisioning reply as Gson reads it from JSON, and turns it into the
 * HCE SDK's card model. Gson fills the annotated fields, and the JSON keys differ from some Java
 * names, such as maskedPAN for maskedPan. getAccountProvisioningCard then copies most of these
 * fields into a new AccountProvisioningCard. It also builds one SDK Token for each MAPTokenData
 * entry. Each call builds a new card and does not change this response, so it can be called again
 * after the fields change.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;

import java.util.ArrayList;
import java.util.List;

public class MAPProvisioningResponse {

    /**
     * Gson runs the implicit no-argument constructor, so these initializers take effect first. A
     * messageType or version key in the JSON then overwrites them, and a missing key leaves the
     * defaults in place.
     */
    @SerializedName("messageType")
    private String messageType = "accountProvisionResponse";
    @SerializedName("version")
    private String version = "2.0";

    @SerializedName("bin") private String bin;
    @SerializedName("cardFaceIndex") private String cardFaceIndex;
    @SerializedName("cardID") private String cardID;
    @SerializedName("cardResult") private String cardResult;
    @SerializedName("cardState") private String cardState;
    @SerializedName("cvv2") private String cvv2;
    @SerializedName("encryptedTLV") private String encryptedTLV;
    @SerializedName("error") private String error;
    @SerializedName("expiry") private String expiry;
    @SerializedName("issuerID") private String issuerID;
    @SerializedName("maskedPAN") private String maskedPan;
    @SerializedName("maskedRealPAN") private String maskedRealPan;
    /**
     * Primitive int fields read as 0 when the key is absent from the JSON, and there is no null to
     * tell "absent" apart from a real zero; ttl behaves the same way.
     */
    @SerializedName("numTokensPerDownload") private int numTokensPerDownload;
    @SerializedName("pan") private String pan;
    @SerializedName("respCode") private String respCode;
    @SerializedName("tlvSign") private String tlvSign;
    /**
     * Each entry carries only an encrypted TLV and its signature. The card and token identifiers
     * for these entries come from the top-level fields of this response.
     */
    @SerializedName("tokenData") private List<MAPTokenData> tokenData;
    @SerializedName("tokenID") private String tokenID;
    @SerializedName("ttl") private int ttl;

    /**
     * Copies thirteen fields into the card: identifiers, state, masks, expiry, TLV, signature,
     * token count, ttl and face index. bin, cvv2, pan, error and respCode are not carried into the
     * card, so callers that need them must read them through this class's getters.
     */
    public AccountProvisioningCard getAccountProvisioningCard() {
        AccountProvisioningCard accountProvisioningCard = new AccountProvisioningCard();
        accountProvisioningCard.setIssuerID(issuerID);
        accountProvisioningCard.setCardID(cardID);
        accountProvisioningCard.setCardResult(cardResult);
        accountProvisioningCard.setCardState(cardState);
        accountProvisioningCard.setTokenID(tokenID);
        accountProvisioningCard.setMaskedPan(maskedPan);
        accountProvisioningCard.setMaskedRealPan(maskedRealPan);
        accountProvisioningCard.setExpiry(expiry);
        accountProvisioningCard.setEncryptedTLV(encryptedTLV);
        accountProvisioningCard.setTlvSign(tlvSign);
        accountProvisioningCard.setNumTokensPerDownload(numTokensPerDownload);
        accountProvisioningCard.setTtl(ttl);
        accountProvisioningCard.setCardFaceIndex(cardFaceIndex);
        // When tokenData is null or empty, setTokenData is never called, and the card keeps
        // whatever token data it starts with. A null list is skipped as well, so the loop never
        // throws on a missing tokenData key.
        if (tokenData != null && !tokenData.isEmpty()) {
            ArrayList<com.zalnovex.nets.hcesdk.model.Token> token_List = new ArrayList<>();
            com.zalnovex.nets.hcesdk.model.Token hcesdk_token;
            // List order is kept: entry i of tokenData becomes element i of the card's token list.
            // For example, two server entries give a two-element ArrayList.
            for(MAPTokenData token_from_server : tokenData) {
                hcesdk_token = new com.zalnovex.nets.hcesdk.model.Token();
                // cardID, issuerID and tokenID come from this response's top level, so every Token
                // in one call carries the same three identifiers. Only the TLV and its signature
                // vary from entry to entry.
                hcesdk_token.setCardID(cardID);
                hcesdk_token.setIssuerID(issuerID);
                hcesdk_token.setTokenID(tokenID);
                hcesdk_token.setEncryptedTLV(token_from_server.getEncryptedTLV());
                // The SDK's setter is named setTlvSigm; it receives the entry's tlvSign value.
                hcesdk_token.setTlvSigm(token_from_server.getTlvSign());
                token_List.add(hcesdk_token);
            }
            accountProvisioningCard.setTokenData(token_List);
        }
        return accountProvisioningCard;
    }

    public String getBin() {
        return bin;
    }

    public String getCardFaceIndex() {
        return cardFaceIndex;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardResult() {
        return cardResult;
    }

    public String getCardState() {
        return cardState;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public String getError() {
        return error;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public String getPan() {
        return pan;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getTlvSign() {
        return tlvSign;
    }

    public List<MAPTokenData> getTokenData() {
        return tokenData;
    }

    public String getTokenID() {
        return tokenID;
    }

    public int getTtl() {
        return ttl;
    }

    public String getVersion() {
        return version;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardFaceIndex(String cardFaceIndex) {
        this.cardFaceIndex = cardFaceIndex;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    public void setTokenData(List<MAPTokenData> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
