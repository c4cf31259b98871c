/*
 * Receives a PIN registration response parsed by Gson and exposes its fields, along with two
 * helpers that pull the encrypted TLV and signature values out of the token list. Gson builds the
 * object through the implicit no-arg constructor, so messageType, version and an empty tokenData
 * list are in place before the JSON is applied. getEncryptedTlv and getTlvSign each walk tokenData
 * on their own. toDebugString writes every field on its own line for logging.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for nofRegistrationPinResponse.
 */
public class MAPNofRegistrationPinResponse {

    private static final String VERSION = "1.0";
    private static final String MESSAGE_TYPE = "nofRegistrationPinResponse";

    @SerializedName("authCode")
    private String authCode;

    @SerializedName("messageType")
    private String messageType = MESSAGE_TYPE;

    @SerializedName("respCode")
    private String respCode;

    @SerializedName("error")
    private String error;

    /**
     * This field and ttl are ints, so a missing key leaves 0.
     */
    @SerializedName("numTokensPerDownload")
    private int numTokensPerDownload;

    /**
     * Starting as an empty list means a response without "tokenData" gives an empty list rather
     * than null; an explicit JSON null or a call to setTokenData(null) can still set it to null.
     */
    @SerializedName("tokenData")
    private List<MAPTokenData> tokenData = new ArrayList<>();

    @SerializedName("ttl")
    private int ttl;

    @SerializedName("procCode")
    private String procCode;

    @SerializedName("rrn")
    private String rrn;

    @SerializedName("nofTid")
    private String nofTid;

    @SerializedName("netsBizDate")
    private String netsBizDate;

    @SerializedName("nofRegDate")
    private String nofRegDate;

    @SerializedName("nofRegTime")
    private String nofRegTime;

    @SerializedName("amt")
    private String amt;

    @SerializedName("fpanLast4Digits")
    private String fpanLast4Digits;

    @SerializedName("issuerId")
    private String issuerId;

    @SerializedName("version")
    private String version = VERSION;

    @SerializedName("nofCardID")
    private String nofCardID;

    public String getAmt() {
        return amt;
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * Returns null, not an empty list, when tokenData is null or empty. Otherwise it returns a new
     * list of each entry's encryptedTLV in order, leaving out entries whose value is null, so the
     * result can be shorter than tokenData.
     */
    public ArrayList<String> getEncryptedTlv() {
        if (tokenData == null || tokenData.size() == 0) return null;

        ArrayList<String> encryptedTlvs = new ArrayList<>();
        // The loop variable has the same name as the field; in an enhanced for, the expression
        // after the colon still refers to the field, because the variable's scope covers only the
        // loop body.
        for (MAPTokenData tokenData : tokenData) {
            if (tokenData.encryptedTLV != null) {
                encryptedTlvs.add(tokenData.encryptedTLV);
            }
        }
        return encryptedTlvs;
    }

    public String getError() {
        return error;
    }

    public String getFpanLast4Digits() {
        return fpanLast4Digits;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getNetsBizDate() {
        return netsBizDate;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public String getNofRegDate() {
        return nofRegDate;
    }

    public String getNofRegTime() {
        return nofRegTime;
    }

    public String getNofTid() {
        return nofTid;
    }

    public int getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public String getProcCode() {
        return procCode;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRrn() {
        return rrn;
    }

    /**
     * Works like getEncryptedTlv but collects tlvSign. Each helper drops nulls independently, so
     * indexes may not line up: with three tokens whose second tlvSign is null, getEncryptedTlv
     * returns three values and this method returns two, and the second signature then belongs to
     * the third TLV.
     */
    public ArrayList<String> getTlvSign() {
        if (tokenData == null || tokenData.size() == 0) return null;

        ArrayList<String> tlvSigns = new ArrayList<>();
        for (MAPTokenData tokenData : tokenData) {
            if (tokenData.tlvSign != null) {
                tlvSigns.add(tokenData.tlvSign);
            }
        }
        return tlvSigns;
    }

    /**
     * Returns the field itself, so changes a caller makes to the list also change this response
     * and what the two helpers return.
     */
    public List<MAPTokenData> getTokenData() {
        return tokenData;
    }

    public int getTtl() {
        return ttl;
    }

    public String getVersion() {
        return version;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFpanLast4Digits(String fpanLast4Digits) {
        this.fpanLast4Digits = fpanLast4Digits;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setNetsBizDate(String netsBizDate) {
        this.netsBizDate = netsBizDate;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setNofRegDate(String nofRegDate) {
        this.nofRegDate = nofRegDate;
    }

    public void setNofRegTime(String nofRegTime) {
        this.nofRegTime = nofRegTime;
    }

    public void setNofTid(String nofTid) {
        this.nofTid = nofTid;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    /**
     * Replaces the list entirely; passing null or an empty list makes both helper getters return
     * null.
     */
    public void setTokenData(List<MAPTokenData> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * Writes every field on its own line in a fixed order. tokenData is printed through
     * List.toString, so how each entry looks depends on MAPTokenData's toString.
     */
    public String toDebugString() {
        return "MAPNofRegistrationPinResponse{" + "\n" +
                "messageType='" + messageType + '\'' + "\n" +
                "version='" + version + '\'' + "\n" +
                "respCode='" + respCode + '\'' + "\n" +
                "error='" + error + '\'' + "\n" +
                "nofCardID='" + nofCardID + '\'' + "\n" +
                "numTokensPerDownload=" + numTokensPerDownload + "\n" +
                "tokenData=" + tokenData + "\n" +
                "ttl=" + ttl + "\n" +
                "authCode='" + authCode + '\'' + "\n" +
                "procCode='" + procCode + '\'' + "\n" +
                "nofTid='" + nofTid + '\'' + "\n" +
                "rrn='" + rrn + '\'' + "\n" +
                "netsBizDate='" + netsBizDate + '\'' + "\n" +
                "nofRegDate='" + nofRegDate + '\'' + "\n" +
                "nofRegTime='" + nofRegTime + '\'' + "\n" +
                "amt='" + amt + '\'' + "\n" +
                "fpanLast4Digits='" + fpanLast4Digits + '\'' + "\n" +
                "issuerId='" + issuerId + '\'' + "\n" +
                '\'';
    }
}
