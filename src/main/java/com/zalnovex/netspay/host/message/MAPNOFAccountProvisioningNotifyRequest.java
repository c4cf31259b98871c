/*
 * A write-only Gson bean for a card-on-file notification. messageType and version are fixed by
 * initialisers, and every other field has only a setter. String fields that are never set stay
 * null and are dropped from Gson's default JSON output.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Secure message telling the host that a card on file was provisioned or changed (NofAccountProvisioningNotifyTask): merchant ids, card, key session, token and the change type.
 */
public class MAPNOFAccountProvisioningNotifyRequest {
    @SerializedName("messageType")
    private String messageType = "nofAccountProvisioningNotifyRequest";
    @SerializedName("version")
    private String version = "1.0";
    @SerializedName("mid")
    private String mid;
    @SerializedName("aid")
    private String aid;
    @SerializedName("muid")
    private String muid;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("nofCardID")
    private String nofCardID;
    /**
     * deviceInfo is a single String, so any structure the host expects must already be encoded by
     * the caller.
     */
    @SerializedName("deviceInfo")
    private String deviceInfo;
    @SerializedName("keySessionID")
    private String keySessionID;
    /**
     * A primitive int, so unlike the String fields it is always serialised, as 0 when never set;
     * the class gives no meaning to its values.
     */
    @SerializedName("changeIndicator")
    private int changeIndicator;
    @SerializedName("tokenID")
    private String tokenID;
    @SerializedName("uid")
    private String uid;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setKeySessionID(String keySessionID) {
        this.keySessionID = keySessionID;
    }

    public void setChangeIndicator(int changeIndicator) {
        this.changeIndicator = changeIndicator;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
