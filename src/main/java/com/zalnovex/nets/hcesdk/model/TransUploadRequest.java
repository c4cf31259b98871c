/*
 * A mutable bean holding the upload data of one transaction: card and issuer ids, amount, ATC, the
 * cryptogram with its information data, currency code, date-time and unpredictable number. Each
 * field is set by its own setter with no validation, so the caller decides the formats and must
 * fill every needed field before sending.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * One transaction to upload to the host.
 */
public class TransUploadRequest {
    private String cardID;
    private String issuerID;
    /**
     * A primitive long, so an amount that is never set reads as 0; the class does not say what
     * unit it counts in.
     */
    private long amount;
    /**
     * Held as a String, like the other card values below, so their text encoding is kept exactly
     * as the caller gives it.
     */
    private String atc;
    private String cryptogram;
    private String cryptogramInformationData;
    private String currencyCode;
    private String datetime;
    private String unpredictableNo;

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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public String getCryptogram() {
        return cryptogram;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public String getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getUnpredictableNo() {
        return unpredictableNo;
    }

    public void setUnpredictableNo(String unpredictableNo) {
        this.unpredictableNo = unpredictableNo;
    }
}
