/*
 * Extends CardData into the nof_card table: each row keeps every card column and adds registration
 * details, merchant identifiers, transaction reference values, key material and two counters. Most
 * added columns are strings with pass-through accessors. Three columns hold lists of TLV strings,
 * which the setters serialize with Gson and the getters parse back. A caller that changes a
 * returned list must pass it to the setter again before saving. getMerchantInfo groups four
 * merchant columns into one object, and toDebugString extends the parent's dump while hiding key
 * values.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import com.google.gson.Gson;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;
import com.zalnovex.netspay.model.MerchantInfo;

import java.util.List;

@DatabaseTable(tableName = "nof_card")
public class NOFCardData extends CardData {

    /**
     * These constants name columns for queries, while the annotations below give their own literal
     * column names, so the two must be kept in step by hand.
     */
    public static final String NOF_CARD_ID = "";
    public static final String NOF_REG_DATE = "nof_reg_date";
    public static final String NOF_REG_TIME = "nof_reg_time";
    public static final String NOF_TID = "";
    public static final String AID = "";
    public static final String MID = "mid";
    public static final String MUID = "muid";
    public static final String UUID = "uuid";
    public static final String AUTH_CODE = "auth_code";
    public static final String RRN = "";
    public static final String FPAN_LAST_4_DIGITS = "fpan_last_4_digits";
    public static final String NETS_BIZ_DATE = "nets_biz_date";
    public static final String PROC_CODE = "proc_code";
    public static final String WBK_ENCRYPTED_TLV = "wbk_encrypted_tlv";
    public static final String TOKEN_DATA_ENCRYPTED_TLV = "token_data_encrypted_tlv";
    public static final String TOKEN_DATA_TLV_SIGN = "token_data_tlv_sign";
    public static final String DEK = "";
    public static final String KCV = "";
    public static final String KCV_3 = "";
    public static final String KCV_4 = "";
    public static final String WBK_ENCRYPTED_DEK_3 = "wbk_encrypted_dek3";
    public static final String WBK_ENCRYPTED_DEK_4 = "wbk_encrypted_dek4";
    public static final String SDK_TXN_COUNTER = "sdk_txn_counter";
    public static final String SDK_MAX_COUNTER = "sdk_max_counter";

    @DatabaseField(columnName = "nof_card_id")
    private String nofCardID;

    @DatabaseField(columnName = "nof_reg_date")
    private String nofRegDate;

    @DatabaseField(columnName = "nof_reg_time")
    private String nofRegTime;

    @DatabaseField(columnName = "nof_tid")
    private String nofTid;

    @DatabaseField(columnName = "aid")
    private String aid;

    @DatabaseField(columnName = "mid")
    private String mid;

    @DatabaseField(columnName = "muid")
    private String muid;

    @DatabaseField(columnName = "uuid")
    private String uuid;

    @DatabaseField(columnName = "rrn")
    private String rrn;

    @DatabaseField(columnName = "fpan_last_4_digits")
    private String fpanLast4Digits;

    @DatabaseField(columnName = "auth_code")
    private String authCode;

    @DatabaseField(columnName = "nets_biz_date")
    private String netsBizDate;

    @DatabaseField(columnName = "proc_code")
    private String procCode;

    @DatabaseField(columnName = "wbk_encrypted_tlv")
    private String wbkEncryptedTlv;

    @DatabaseField(columnName = "token_data_encrypted_tlv")
    private String tokenDataEncryptedTlv;

    @DatabaseField(columnName = "token_data_tlv_sign")
    private String tokenDataTlvSign;

    @DatabaseField(columnName = "dek")
    private String dek;

    @DatabaseField(columnName = "kcv")
    private String kcv;

    @DatabaseField(columnName = "wbk_encrypted_dek3")
    private String wbkEncryptedDek3;

    @DatabaseField(columnName = "wbk_encrypted_dek4")
    private String wbkEncryptedDek4;

    @DatabaseField(columnName = "kcv_3")
    private String kcv3;

    @DatabaseField(columnName = "kcv_4")
    private String kcv4;

    /**
     * Both counters are primitive ints, so a row built by either constructor stores 0 for them
     * until their setters run.
     */
    @DatabaseField(columnName = "sdk_txn_counter")
    private int sdkTxnCounter;

    @DatabaseField(columnName = "sdk_max_counter")
    private int sdkMaxCounter;

    /**
     * ORMLite instantiates query results through this no-argument constructor.
     */
    public NOFCardData() {
    }

    /**
     * Only the CardData columns are filled from newCard, and every field declared in this class
     * stays null or 0 until set.
     */
    public NOFCardData(AccountProvisioningCard newCard) {
        super(newCard);
    }

    public String getAid() {
        return aid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getDek() {
        return dek;
    }

    public String getFpanLast4Digits() {
        return fpanLast4Digits;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    /**
     * Builds a new MerchantInfo on each call from the current mid, aid, muid and uuid, passed in
     * that order; null columns are passed as null. Changing the returned object does not change
     * this row's fields.
     */
    public MerchantInfo getMerchantInfo() {
        return new MerchantInfo(mid, aid, muid, uuid);
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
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

    public String getProcCode() {
        return procCode;
    }

    public String getRrn() {
        return rrn;
    }

    public int getSdkMaxCounter() {
        return sdkMaxCounter;
    }

    public int getSdkTxnCounter() {
        return sdkTxnCounter;
    }

    // The TLV lists are stored in their columns as JSON string arrays.
    public List<String> getTokenDataEncryptedTlv() {
        // Each call parses the column with a new Gson and returns a fresh list. A null column
        // gives null, the text "null" (what toJson writes for a null list) also gives null, and
        // malformed text makes Gson throw JsonSyntaxException. For example, ["AB12","CD34"] yields
        // a two-element list.
        return (List) new Gson().fromJson(this.tokenDataEncryptedTlv, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Parses the tokenDataTlvSign column the same way as getTokenDataEncryptedTlv, with the same
     * null and malformed-input results.
     */
    public List<String> getTokenDataTlvSign() {
        return (List) new Gson().fromJson(this.tokenDataTlvSign, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());
    }

    public String getUuid() {
        return uuid;
    }

    public String getWbkEncryptedDek3() {
        return wbkEncryptedDek3;
    }

    public String getWbkEncryptedDek4() {
        return wbkEncryptedDek4;
    }

    /**
     * toDebugString also calls this getter, so a malformed wbkEncryptedTlv column makes
     * toDebugString throw as well.
     */
    public List<String> getWbkEncryptedTlv() {
        return (List) new Gson().fromJson(this.wbkEncryptedTlv, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDek(String dek) {
        this.dek = dek;
    }

    public void setFpanLast4Digits(String fpanLast4Digits) {
        this.fpanLast4Digits = fpanLast4Digits;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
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

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setSdkMaxCounter(int sdkMaxCounter) {
        this.sdkMaxCounter = sdkMaxCounter;
    }

    public void setSdkTxnCounter(int sdkTxnCounter) {
        this.sdkTxnCounter = sdkTxnCounter;
    }

    /**
     * A null list is stored as the text "null", which the getter turns back into null. An empty
     * list is stored as "[]" and comes back as an empty list.
     */
    public void setTokenDataEncryptedTlv(List<String> tokenDataEncryptedTlvList) {
        this.tokenDataEncryptedTlv = new Gson().toJson(tokenDataEncryptedTlvList);
    }

    /**
     * Serializes the list with Gson, with the same null and empty-list results as
     * setTokenDataEncryptedTlv.
     */
    public void setTokenDataTlvSign(List<String> tokenDataTlvSignList) {
        this.tokenDataTlvSign = new Gson().toJson(tokenDataTlvSignList);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWbkEncryptedDek3(String wbkEncryptedDek3) {
        this.wbkEncryptedDek3 = wbkEncryptedDek3;
    }

    public void setWbkEncryptedDek4(String wbkEncryptedDek4) {
        this.wbkEncryptedDek4 = wbkEncryptedDek4;
    }

    /**
     * Serializes the list with Gson, with the same null and empty-list results as
     * setTokenDataEncryptedTlv.
     */
    public void setWbkEncryptedTlv(List<String> wbkEncryptedTlvList) {
        this.wbkEncryptedTlv = new Gson().toJson(wbkEncryptedTlvList);
    }

    /**
     * Begins with the CardData dump, then appends the fields of this class. dek, kcv, kcv3 and
     * kcv4 print as "***" when set and "null" when not. The token-data and wbk TLV lists are
     * parsed through their getters and shortened with maskListTLVString, while tokenDataTlvSign
     * prints as its stored JSON text.
     */
    @Override
    public String toDebugString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NOFCardData{").append(super.toDebugString()).append("").append(this.nofCardID).append('\'').append("\n").append("mid='").append(this.mid).append('\'').append("\n").append("aid='").append(this.aid).append('\'').append("\n").append("muid='").append(this.muid).append('\'').append("").append(this.uuid).append('\'').append("\n").append("authCode='").append(this.authCode).append('\'').append("").append(this.rrn).append('\'').append("\n").append("fpanLast4Digits='").append(this.fpanLast4Digits).append('\'').append("\n").append("netsBizDate='").append(this.netsBizDate).append('\'').append("\n").append("nofRegDate='").append(this.nofRegDate).append('\'').append("\n").append("nofRegTime='").append(this.nofRegTime).append('\'').append("").append(this.nofTid).append('\'').append("\n").append("procCode='").append(this.procCode).append('\'').append("\n").append("tokenDataEncryptedTlv='").append(maskListTLVString(getTokenDataEncryptedTlv())).append('\'').append("\n").append("tokenDataTlvSign='").append(this.tokenDataTlvSign).append('\'').append("\n").append("dek='").append(this.dek == null ? null : "***").append('\'').append("").append(this.kcv == null ? null : "***").append('\'').append("").append(this.wbkEncryptedDek3).append('\'').append("").append(this.wbkEncryptedDek4).append('\'').append("").append(this.kcv3 == null ? null : "***").append('\'').append("").append(this.kcv4 == null ? null : "***").append('\'').append("").append(maskListTLVString(getWbkEncryptedTlv())).append('\'').append("").append(this.sdkTxnCounter).append('\'').append("\n").append("sdkMaxCounter='").append(this.sdkMaxCounter).append('\'').append("\n").append("}");
        return sb.toString();
    }
}
