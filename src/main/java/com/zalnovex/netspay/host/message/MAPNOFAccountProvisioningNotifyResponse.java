/*
 * Gson maps the host's JSON onto these fields through their @SerializedName keys. With no setters
 * or constructor, Gson is the only way the fields get filled. Every value stays a String as sent,
 * including the amount and dates, so nothing is parsed or range-checked here. A key missing from
 * the JSON leaves its field null, and the matching getter returns that null.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to MAPNOFAccountProvisioningNotifyRequest: response code and the authorisation details of the provisioning.
 */
public class MAPNOFAccountProvisioningNotifyResponse {
    @SerializedName("respCode")
    private String respCode;
    @SerializedName("error")
    private String error;
    @SerializedName("authCode")
    private String authCode;
    @SerializedName("procCode")
    private String procCode;
    @SerializedName("tid")
    private String tid;
    @SerializedName("rrn")
    private String rrn;
    @SerializedName("netsBizDate")
    private String netsBizDate;
    @SerializedName("nofRegDate")
    private String nofRegDate;
    @SerializedName("nofRegTime")
    private String nofRegTime;
    /**
     * Kept as text, so the host's formatting reaches callers unchanged.
     */
    @SerializedName("amount")
    private String amount;

    public String getRespCode() {
        return respCode;
    }

    public String getError() {
        return error;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getProcCode() {
        return procCode;
    }

    public String getTid() {
        return tid;
    }

    public String getRrn() {
        return rrn;
    }

    public String getNetsBizDate() {
        return netsBizDate;
    }

    public String getNofRegDate() {
        return nofRegDate;
    }

    public String getNofRegTime() {
        return nofRegTime;
    }

    public String getAmount() {
        return amount;
    }

}
