/*
 * An immutable value: all ten fields are final, assigned once in the constructor and read only
 * through getters, so nothing can change them after construction.
 */
package com.zalnovex.netspay.model;

/**
 * What the app gets after an account-provisioning notification of a card on file: the stored
 * card's issuer and masked PAN plus the host's authorisation fields.
 */
public class NofProvisioningNotifyResponse {
    private final String issuerID;
    private final String maskedRealPan;
    /**
     * The eight fields from authCode to amount have the same names as
     * MAPNOFAccountProvisioningNotifyResponse's getters, one to one.
     */
    private final String authCode;
    private final String procCode;
    private final String tid;
    private final String rrn;
    private final String netsBizDate;
    private final String nofRegDate;
    private final String nofRegTime;
    private final String amount;

    /**
     * All ten parameters are Strings, so the compiler cannot catch two swapped arguments, and
     * callers must pass them in exactly this order, which matches the field order. No value is
     * checked, so a null argument is stored as null.
     */
    public NofProvisioningNotifyResponse(String issuerID, String maskedRealPan, String authCode,
            String procCode, String tid, String rrn, String netsBizDate, String nofRegDate,
            String nofRegTime, String amount) {
        this.issuerID = issuerID;
        this.maskedRealPan = maskedRealPan;
        this.authCode = authCode;
        this.procCode = procCode;
        this.tid = tid;
        this.rrn = rrn;
        this.netsBizDate = netsBizDate;
        this.nofRegDate = nofRegDate;
        this.nofRegTime = nofRegTime;
        this.amount = amount;
    }

    public String getIssuerID() { return issuerID; }
    public String getMaskedRealPan() { return maskedRealPan; }
    public String getAuthCode() { return authCode; }
    public String getProcCode() { return procCode; }
    public String getTid() { return tid; }
    public String getRrn() { return rrn; }
    public String getNetsBizDate() { return netsBizDate; }
    public String getNofRegDate() { return nofRegDate; }
    public String getNofRegTime() { return nofRegTime; }
    public String getAmount() { return amount; }
}
