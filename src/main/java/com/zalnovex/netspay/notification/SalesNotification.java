/*
 * Carries one sales push message on the PushNotification base and holds every field as a string:
 * ATC, amount, redemption amount, approval and response codes, acceptor name and location, card,
 * issuer, token and terminal identifiers, loyalty provider, STAN, status, date, time, message type
 * and version. Each getter returns the last value its setter stored. Nothing is parsed, checked or
 * derived here, so numeric and date fields keep whatever text they were given, and any unset field
 * reads as null.
 */
package com.zalnovex.netspay.notification;

import com.quamera.nofsdk.card.PushNotification;

public class SalesNotification extends PushNotification {

    /**
     * ATC
     */
    private String atc;
    /**
     * amount
     */
    private String amount;
    /**
     * approval Code
     */
    private String approvalCode;
    /**
     * Card Acceptor Location
     */
    private String cardAcceptorLocation;
    /**
     * Card Acceptor Name
     */
    private String cardAcceptorName;
    /**
     * card ID
     */
    private String cardID;
    /**
     * issuer ID
     */
    private String issuerID;
    /**
     * Loyalty Provider
     */
    private String loyaltyProvider;
    /**
     * Message Type
     */
    private String messageType = null;
    /**
     *  Redemption Amount
     */
    private String redemptionAmt;
    /**
     * Response Code
     */
    private String responseCode;
    /**
     * STAN
     */
    private String stan;
    /**
     * status
     */
    private String status;
    /**
     * terminal ID
     */
    private String terminalID;
    /**
     * Token ID
     */
    private String tokenID;
    /**
     * trans Date
     */
    private String transDate;
    /**
     *  trans Time
     */
    private String transTime;
    /**
     * version
     */
    private String version;

    /**
     * The accessor pair uses the upper-case name ATC while the field is atc, so Java bean
     * introspection reports the property as ATC rather than atc. setATC below is its matching
     * setter.
     */
    public String getATC() {
        return atc;
    }

    /**
     * The amount is kept as text, so no rounding, currency scaling or range check happens here; a
     * value such as 12.50 stays exactly as received.
     */
    public String getAmount() {
        return amount;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getCardAcceptorLocation() {
        return cardAcceptorLocation;
    }

    public String getCardAcceptorName() {
        return cardAcceptorName;
    }

    public String getCardID() {
        return cardID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getLoyaltyProvider() {
        return loyaltyProvider;
    }

    /**
     * Null until set, since the field starts as null.
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * Held independently of amount; nothing here relates the two values or checks one against the
     * other.
     */
    public String getRedemptionAmt() {
        return redemptionAmt;
    }

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * STAN is returned verbatim, including any leading zeros, because it is never converted to a
     * number.
     */
    public String getStan() {
        return stan;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getTokenID() {
        return tokenID;
    }

    /**
     * Date and time are held in two separate strings; nothing here combines them or checks their
     * format.
     */
    public String getTransDate() {
        return transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getVersion() {
        return version;
    }

    public void setATC(String atc) {
        this.atc = atc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setCardAcceptorLocation(String cardAcceptorLocation) {
        this.cardAcceptorLocation = cardAcceptorLocation;
    }

    public void setCardAcceptorName(String cardAcceptorName) {
        this.cardAcceptorName = cardAcceptorName;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setLoyaltyProvider(String loyaltyProvider) {
        this.loyaltyProvider = loyaltyProvider;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRedemptionAmt(String redemptionAmt) {
        this.redemptionAmt = redemptionAmt;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
