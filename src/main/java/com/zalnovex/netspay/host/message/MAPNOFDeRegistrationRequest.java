package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Secure message that removes a card on file (NofDeRegistrationTask): the card id, the merchant
 * ids it was registered with and the device info.
 */
public class MAPNOFDeRegistrationRequest {
    @SerializedName("messageType")
    private String messageType = "nofDeRegistrationRequest";
    @SerializedName("version")
    private String version = "1.0";
    @SerializedName("nofCardID")
    private String nofCardID;
    @SerializedName("mid")
    private String mid;
    @SerializedName("aid")
    private String aid;
    @SerializedName("muid")
    private String muid;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("deviceInfo")
    private String deviceInfo;

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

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

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
