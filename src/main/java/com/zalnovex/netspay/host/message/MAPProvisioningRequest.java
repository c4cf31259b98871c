/*
 * Holds an account provisioning request as strings, each bound to its JSON key by @SerializedName,
 * with getters and setters that store values unchecked. It carries card details (cardID, bin, pan,
 * panExpiry, panSequence), three encrypted DEK and kcv pairs, a keySessionId and the key ids
 * hppPubKeyId and mapPubKeyId. messageType and version are set inline from literals rather than
 * constants and have no setters, so within this class they stay fixed.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPProvisioningRequest
{
    @SerializedName("messageType")
    private String messageType = "accountProvisionRequest";

    /**
     * The version here is "2.0", unlike the "1.0" of the other request classes in this package.
     */
    @SerializedName("version")
    private String version = "2.0";

    /**
     * Several Java names differ from their JSON keys in case, such as cardId for cardID and
     * keySessionID for keySessionId; renaming a field leaves the JSON unchanged, but changing an
     * annotation value changes the wire format.
     */
    @SerializedName("cardID")
    private String cardId;

    @SerializedName("issuerID")
    private String issuerId;

    @SerializedName("bin")
    private String bin;

    @SerializedName("panSequence")
    private String panSequence;

    @SerializedName("uid")
    private String uid;

    @SerializedName("panExpiry")
    private String panExpiry;

    /**
     * pan and panExpiry are kept as plain strings with no format check, so whatever the setter
     * receives is sent.
     */
    @SerializedName("pan")
    private String pan;

    /**
     * encryptedDEK with kcv, encryptedDEK3 with kcv3 and encryptedDEK4 with kcv4 form three pairs,
     * each member with its own setter.
     */
    @SerializedName("encryptedDEK")
    private String encryptedDek;

    @SerializedName("kcv")
    private String kcv;

    @SerializedName("encryptedDEK3")
    private String encryptedDek3;

    @SerializedName("kcv3")
    private String kcv3;

    @SerializedName("encryptedDEK4")
    private String encryptedDek4;

    @SerializedName("kcv4")
    private String kcv4;

    /**
     * Uses the same JSON key as the keySessionId field of MAPNofRegistrationResponse, though the
     * Java name here ends in ID.
     */
    @SerializedName("keySessionId")
    private String keySessionID;

    /**
     * hppPubKeyId and mapPubKeyId are separate ids; only mapPubKeyId also appears on the nof
     * request classes.
     */
    @SerializedName("hppPubKeyId")
    private String hppPubKeyId;

    @SerializedName("mapPubKeyId")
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
