/*
 * Holds the fields of a card query request for Gson serialization. Message type and version come
 * from field initializers, have only final getters and cannot be changed; the caller fills the
 * five identifier fields through the setters before serializing.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Model for nofQueryRequest.
 */
public class MAPNOFQueryCardsRequest {

    @SerializedName("messageType")
    private String messageType = "nofQueryRequest";

    @SerializedName("aid")
    private String aid;

    @SerializedName("mid")
    private String mid;

    @SerializedName("muid")
    private String muid;

    @SerializedName("uid")
    private String uid;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("version")
    private String version = "1.0";


    public MAPNOFQueryCardsRequest() {
    }

    public String getAid() {
        return aid;
    }

    /**
     * final keeps subclasses from overriding what this getter and getVersion report; neither value
     * has a setter.
     */
    public final String getMessageType() {
        return messageType;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Each setter stores its argument unchecked; a field left null is omitted under Gson's default
     * settings.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
