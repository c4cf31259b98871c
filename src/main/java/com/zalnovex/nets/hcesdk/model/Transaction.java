/*
 * An immutable snapshot of a stored transaction. The constructor copies every column value out of
 * a TransactionData row once, and afterwards the class offers only getters. Calling setters on the
 * row later does not change this object, because each field keeps the value the row's getter
 * returned at construction.
 */
package com.zalnovex.nets.hcesdk.model;

import com.zalnovex.nets.hcesdk.orm.database.TransactionData;

/**
 * A stored transaction as the SDK hands it out, copied from its table row.
 */
public class Transaction {
    /**
     * A primitive long, so unlike the String fields it can never be null.
     */
    private long amount;
    private String approvalCode;
    private String atc;
    private String cardID;
    private String cryptogram;
    private String cryptogramInformationData;
    private String currencyCode;
    private String dateTime;
    private String issuerID;
    private String maskedPan;
    private String merchantLocation;
    private String merchantName;
    private String responseCode;
    private String stan;
    private String status;
    private String terminalID;
    private String tokenID;
    private String unpredictableNumber;

    /**
     * Each getter of data is called once. If data is null, the first call throws
     * NullPointerException. A column value that is null becomes a null field.
     */
    public Transaction(TransactionData data) {
        this.amount = data.getAmount();
        this.approvalCode = data.getApprovalCode();
        this.atc = data.getAtc();
        this.cardID = data.getCardID();
        this.cryptogram = data.getCryptogram();
        this.cryptogramInformationData = data.getCryptogramInformationData();
        this.currencyCode = data.getCurrencyCode();
        this.dateTime = data.getDateTime();
        this.issuerID = data.getIssuerID();
        this.maskedPan = data.getMaskedPan();
        this.merchantLocation = data.getMerchantLocation();
        this.merchantName = data.getMerchantName();
        this.responseCode = data.getResponseCode();
        this.stan = data.getStan();
        this.status = data.getStatus();
        this.terminalID = data.getTerminalID();
        this.tokenID = data.getTokenID();
        this.unpredictableNumber = data.getUnpredictableNumber();
    }

    /**
     * There are getters only and no setters, so a Transaction cannot be changed once it is built.
     */
    public long getAmount() { return amount; }
    public String getApprovalCode() { return approvalCode; }
    public String getAtc() { return atc; }
    public String getCardID() { return cardID; }
    public String getCryptogram() { return cryptogram; }
    public String getCryptogramInformationData() { return cryptogramInformationData; }
    public String getCurrencyCode() { return currencyCode; }
    public String getDateTime() { return dateTime; }
    public String getIssuerID() { return issuerID; }
    public String getMaskedPan() { return maskedPan; }
    public String getMerchantLocation() { return merchantLocation; }
    public String getMerchantName() { return merchantName; }
    public String getResponseCode() { return responseCode; }
    public String getStan() { return stan; }
    public String getStatus() { return status; }
    public String getTerminalID() { return terminalID; }
    public String getTokenID() { return tokenID; }
    public String getUnpredictableNumber() { return unpredictableNumber; }
}
