/*
 * A Gson-serialised login request. messageType and version are fixed by field initialisers and
 * have only getters, while the caller sets every other field. Each JSON key comes from its
 * @SerializedName, so renaming a Java field does not change the wire format; instanceId is sent as
 * instanceID and mapPubKeyId as mapPubKeyID.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Application login (AppLoginHandler, NofRegistrationTask, SecureMessageAsyncTask): a fresh DEK wrapped by RSA to the map key with its KCV, authData and a MAC over the fields in order.
 */
public class MAPApplicationLoginRequest {

    /**
     * This value is set at construction and Gson serialises it with the rest, which is what tells
     * this POST apart from other messages sent to the same endpoint.
     */
    @SerializedName("messageType")
    private String messageType = "applicationLoginRequest";
    @SerializedName("version")
    private String version = "1.0";
    @SerializedName("applicationID")
    private String applicationID;
    @SerializedName("instanceID")
    private String instanceId;
    /**
     * This is a String, so the caller picks the date-time format; the class does no formatting.
     */
    @SerializedName("datetime")
    private String datetime;
    @SerializedName("mapPubKeyID")
    private String mapPubKeyId;
    @SerializedName("encryptedDEK")
    private String encryptedDEK;
    @SerializedName("kcv")
    private String kcv;
    @SerializedName("authData")
    private String authData;
    @SerializedName("mac")
    private String mac;

    public String getMessageType() {
        return messageType;
    }

    public String getVersion() {
        return version;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public String getKcv() {
        return kcv;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


}
