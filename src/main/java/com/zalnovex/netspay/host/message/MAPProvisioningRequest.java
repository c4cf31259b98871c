package com.zalnovex.netspay.host.message;

import json.JsonKey;

/**
 * Outgoing accountProvisionRequest body. Type and version are inline literals with no setters, so
 * every instance sends version "2.0", not the "1.0" used by the nof messages.
 */
public class MAPProvisioningRequest
{
    @JsonKey("messageType")
    private String messageType = "accountProvisionRequest";

    @JsonKey("version")
    private String version = "2.0";

    /**
     * Several wire keys differ in case from their field names: "cardID", "issuerID" and
     * "encryptedDEK". The JSON uses the annotation, so match the keys, not the field spelling.
     */
    @JsonKey("cardID")
    private String cardId;

    @JsonKey("issuerID")
    private String issuerId;

    @JsonKey("bin")
    private String bin;

    @JsonKey("panSequence")
    private String panSequence;

    @JsonKey("uid")
    private String uid;

    @JsonKey("panExpiry")
    private String panExpiry;

    @JsonKey("pan")
    private String pan;

    /**
     * Each encrypted key field sits beside a kcv with the same suffix. They are independent
     * fields, so nothing here keeps a pair consistent.
     */
    @JsonKey("encryptedDEK")
    private String encryptedDek;

    @JsonKey("kcv")
    private String kcv;

    @JsonKey("encryptedDEK3")
    private String encryptedDek3;

    @JsonKey("kcv3")
    private String kcv3;

    @JsonKey("encryptedDEK4")
    private String encryptedDek4;

    @JsonKey("kcv4")
    private String kcv4;

    /**
     * The field is keySessionID, but the key is "keySessionId", the same key name
     * MAPNofRegistrationResponse uses.
     */
    @JsonKey("keySessionId")
    private String keySessionID;

    @JsonKey("hppPubKeyId")
    private String hppPubKeyId;

    @JsonKey("mapPubKeyId")
    private String mapPubKeyId;

    public String getBin()
    {
        return bin;
    }

    public String getCardId()
    {
        return cardId;
    }

    public String getEncryptedDek()
    {
        return encryptedDek;
    }

    public String getEncryptedDek3()
    {
        return encryptedDek3;
    }

    public String getEncryptedDek4()
    {
        return encryptedDek4;
    }

    public String getHppPubKeyId()
    {
        return hppPubKeyId;
    }

    public String getIssuerId()
    {
        return issuerId;
    }

    public String getKcv()
    {
        return kcv;
    }

    public String getKcv3()
    {
        return kcv3;
    }

    public String getKcv4()
    {
        return kcv4;
    }

    public String getKeySessionID()
    {
        return keySessionID;
    }

    public String getMapPubKeyId()
    {
        return mapPubKeyId;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public String getPan()
    {
        return pan;
    }

    public String getPanExpiry()
    {
        return panExpiry;
    }

    public String getPanSequence()
    {
        return panSequence;
    }

    public String getUid()
    {
        return uid;
    }

    public String getVersion()
    {
        return version;
    }

    public void setBin(String bin)
    {
        this.bin = bin;
    }

    public void setCardId(String cardId)
    {
        this.cardId = cardId;
    }

    public void setEncryptedDek(String encryptedDek)
    {
        this.encryptedDek = encryptedDek;
    }

    public void setEncryptedDek3(String encryptedDek3)
    {
        this.encryptedDek3 = encryptedDek3;
    }

    public void setEncryptedDek4(String encryptedDek4)
    {
        this.encryptedDek4 = encryptedDek4;
    }

    public void setHppPubKeyId(String hppPubKeyId)
    {
        this.hppPubKeyId = hppPubKeyId;
    }

    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

    public void setKcv(String kcv)
    {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3)
    {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4)
    {
        this.kcv4 = kcv4;
    }

    public void setKeySessionID(String keySessionID)
    {
        this.keySessionID = keySessionID;
    }

    public void setMapPubKeyId(String mapPubKeyId)
    {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setPan(String pan)
    {
        this.pan = pan;
    }

    public void setPanExpiry(String panExpiry)
    {
        this.panExpiry = panExpiry;
    }

    public void setPanSequence(String panSequence)
    {
        this.panSequence = panSequence;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
