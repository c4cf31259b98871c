/*
 * Receives a provisioning response parsed from JSON by Gson and converts it into the domain
 * AccountProvisioningCard. Gson fills the fields by key, through the implicit no-arg constructor,
 * so the messageType and version initializers apply only when those keys are absent.
 * getAccountProvisioningCard copies the card-level fields and expands the tokenData entries into
 * domain Token objects. Values that the conversion does not copy, such as bin, cvv2, pan, respCode
 * and error, can be read only through this class's own getters.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for nofAccountProvisionResponse.
 */
public class MAPNOFProvisioningResponse {

    @SerializedName("bin")
    private String bin;

    @SerializedName("cardFaceIndex")
    private String cardFaceIndex;

    @SerializedName("cardID")
    private String cardID;

    @SerializedName("cardResult")
    private String cardResult;

    @SerializedName("cardState")
    private String cardState;

    @SerializedName("cvv2")
    private String cvv2;

    @SerializedName("encryptedTLV")
    private String encryptedTLV;

    @SerializedName("error")
    private String error;

    @SerializedName("expiry")
    private String expiry;

    @SerializedName("issuerID")
    private String issuerID;

    @SerializedName("maskedPAN")
    private String maskedPan;

    @SerializedName("maskedRealPAN")
    private String maskedRealPan;

    @SerializedName("messageType")
    private String messageType = "nofAccountProvisionResponse";

    /**
     * This field and ttl are primitive ints, so a missing JSON key leaves 0 and a caller cannot
     * tell an absent value from an explicit zero.
     */
    @SerializedName("numTokensPerDownload")
    private int numTokensPerDownload;

    @SerializedName("pan")
    private String pan;

    @SerializedName("respCode")
    private String respCode;

    @SerializedName("tlvSign")
    private String tlvSign;

    /**
     * Without an initializer this list stays null when the key is missing, and
     * getAccountProvisioningCard checks for that case.
     */
    @SerializedName("tokenData")
    private List<MAPTokenData> tokenData;

    @SerializedName("tokenID")
    private String tokenID;

    @SerializedName("ttl")
    private int ttl;

    /**
     * A "version" key in the JSON replaces this default; "2.0" remains only when the response
     * omits the key.
     */
    @SerializedName("version")
    private String version = "2.0";


    /**
     * Builds a new card on every call, with no caching, so later edits to this response through
     * the setters appear only in cards built afterwards. Issuer ID, card ID, result, state, token
     * ID, both masked PANs, expiry, encrypted TLV, signature, token count, ttl and card face index
     * are copied one-to-one; bin, cvv2, pan, respCode, error, messageType and version are not.
     */
    public AccountProvisioningCard getAccountProvisioningCard() {
        AccountProvisioningCard card = new AccountProvisioningCard();
        card.setIssuerID(issuerID);
        card.setCardID(cardID);
        card.setCardResult(cardResult);
        card.setCardState(cardState);
        card.setTokenID(tokenID);
        card.setMaskedPan(maskedPan);
        card.setMaskedRealPan(maskedRealPan);
        card.setExpiry(expiry);
        card.setEncryptedTLV(encryptedTLV);
        card.setTlvSign(tlvSign);
        card.setNumTokensPerDownload(numTokensPerDownload);
        card.setTtl(ttl);
        card.setCardFaceIndex(cardFaceIndex);

        // Domain token list
        if(tokenData != null && !tokenData.isEmpty()){
            // Reached only for a non-empty list; when tokenData is null or empty, setTokenData is
            // never called and the card keeps whatever token data it holds by default.
            List<com.zalnovex.nets.hcesdk.model.Token> tokenListReturn = new ArrayList<>();
            for(MAPTokenData tokenRef : tokenData){
                com.zalnovex.nets.hcesdk.model.Token token = new com.zalnovex.nets.hcesdk.model.Token();
                // Card ID, issuer ID and token ID come from the response's top-level fields, not
                // from the entry, so every token gets the same three values. For example, three
                // entries produce three tokens that share one tokenID, each with its own encrypted
                // TLV and signature.
                token.setCardID(cardID);
                token.setIssuerID(issuerID);
                token.setTokenID(tokenID);
                token.setEncryptedTLV(tokenRef.getEncryptedTLV());
                // setTlvSigm is the domain Token's setter and receives this entry's signature.
                token.setTlvSigm(tokenRef.getTlvSign());
                tokenListReturn.add(token);
            }
            // The domain list keeps the order of the response's tokenData entries.
            card.setTokenData(tokenListReturn);
        }

        return card;
    }


    /**
     * The getters return the stored values directly; for tokenData that is the list itself, so
     * changes made by a caller affect this object.
     */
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

    /**
     * Setters overwrite fields with no checks; setMessageType and setVersion can replace the
     * defaults set at construction.
     */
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
