/*
 * Holds the fields of a PIN registration request for Gson serialization. Message type and version
 * come from private constants through field initializers and have no setters. The caller fills
 * every other field through the setters. The static getters return the constants, not the instance
 * fields, so they can be read without building a request. No field is checked, encoded or derived
 * here, and every String is sent exactly as set.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Model for nofRegistrationPinRequest.
 */
public class MAPNofRegistrationPinRequest {

    /**
     * The constants feed both the field initializers and the static getters, so changing one here
     * changes the serialized value and the static getters together.
     */
    private static final String VERSION = "1.0";
    private static final String MESSAGE_TYPE = "nofRegistrationPinRequest";

    @SerializedName("messageType")
    private String messageType = MESSAGE_TYPE;

    @SerializedName("version")
    private String version = VERSION;

    @SerializedName("clientRandom")
    private String clientRandom;

    @SerializedName("pinBlockData")
    private String pinBlockData;

    @SerializedName("aid")
    private String aid;

    /**
     * The length is carried as a String, so any formatting such as padding or digit count is up to
     * the caller.
     */
    @SerializedName("actualPinLength")
    private String actualPinLength;

    @SerializedName("customerInfoId")
    private String customerInfoId;

    @SerializedName("mapPubKeyId")
    private String mapPubKeyId;

    /**
     * The encrypted-key and check-value strings are passed through unchanged; this class does not
     * check that they are consistent with each other.
     */
    @SerializedName("encryptedDEK3")
    private String encryptedDEK3;

    @SerializedName("encryptedDEK4")
    private String encryptedDEK4;

    @SerializedName("kcv4")
    private String kcv4;

    @SerializedName("kcv3")
    private String kcv3;

    @SerializedName("deviceInfo")
    private String deviceInfo;

    @SerializedName("keySessionId")
    private String keySessionId;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("muid")
    private String muid;

    @SerializedName("mid")
    private String mid;

    /**
     * Static, so it returns the constant MESSAGE_TYPE, which matches the instance field because
     * that field has no setter and starts from the same constant.
     */
    public static String getMessageType() {
        return MESSAGE_TYPE;
    }

    /**
     * Returns the constant; the instance method getVersion below reads the field instead, and both
     * give "1.0" because the field cannot be changed after construction.
     */
    public static String getVERSION() {
        return VERSION;
    }

    public String getActualPinLength() {
        return actualPinLength;
    }

    public String getAid() {
        return aid;
    }

    public String getClientRandom() {
        return clientRandom;
    }

    public String getCustomerInfoId() {
        return customerInfoId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getEncryptedDEK3() {
        return encryptedDEK3;
    }

    public String getEncryptedDEK4() {
        return encryptedDEK4;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    public String getKeySessionId() {
        return keySessionId;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getPinBlockData() {
        return pinBlockData;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Reads the instance field, which Gson serializes under the key "version".
     */
    public String getVersion() {
        return version;
    }

    /**
     * Setters store values as given; a field left null is omitted under Gson's default settings.
     */
    public void setActualPinLength(String actualPinLength) {
        this.actualPinLength = actualPinLength;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setClientRandom(String clientRandom) {
        this.clientRandom = clientRandom;
    }

    public void setCustomerInfoId(String customerInfoId) {
        this.customerInfoId = customerInfoId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEncryptedDEK3(String encryptedDEK3) {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public void setEncryptedDEK4(String encryptedDEK4) {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }

    public void setKeySessionId(String keySessionId) {
        this.keySessionId = keySessionId;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setPinBlockData(String pinBlockData) {
        this.pinBlockData = pinBlockData;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
