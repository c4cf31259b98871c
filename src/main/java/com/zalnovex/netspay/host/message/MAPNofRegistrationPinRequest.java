package com.zalnovex.netspay.host.message;

import V6.b_2;

/**
 * Model for nofRegistrationPinRequest.
 */
public class MAPNofRegistrationPinRequest {

    /**
     * These constants feed both the field defaults and the static getters below.
     */
    private static final String VERSION = "1.0";
    private static final String MESSAGE_TYPE = "nofRegistrationPinRequest";

    /**
     * Neither messageType nor version has a setter, so the instance fields always equal the
     * constants.
     */
    @b_2("messageType")
    private String messageType = MESSAGE_TYPE;

    @b_2("version")
    private String version = VERSION;

    @b_2("clientRandom")
    private String clientRandom;

    @b_2("pinBlockData")
    private String pinBlockData;

    @b_2("aid")
    private String aid;

    /**
     * The PIN length is held as a String, like every other field here.
     */
    @b_2("actualPinLength")
    private String actualPinLength;

    @b_2("customerInfoId")
    private String customerInfoId;

    @b_2("mapPubKeyId")
    private String mapPubKeyId;

    @b_2("encryptedDEK3")
    private String encryptedDEK3;

    @b_2("encryptedDEK4")
    private String encryptedDEK4;

    @b_2("kcv4")
    private String kcv4;

    @b_2("kcv3")
    private String kcv3;

    @b_2("deviceInfo")
    private String deviceInfo;

    @b_2("keySessionId")
    private String keySessionId;

    @b_2("uuid")
    private String uuid;

    @b_2("muid")
    private String muid;

    @b_2("mid")
    private String mid;

    /**
     * This is static and reads the constant, not the instance field. It still matches the field,
     * because the field cannot be reassigned through this class's methods.
     */
    public static String getMessageType() {
        return MESSAGE_TYPE;
    }

    /**
     * This is the static counterpart of the instance getVersion. Both yield "1.0", since version
     * has no setter.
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

    public String getVersion() {
        return version;
    }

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
