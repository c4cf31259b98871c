/*
 * Holds a replenish-key request as strings and one int, each tied to its JSON key by
 * @SerializedName, with getters and setters that store values unchecked. Compared with the
 * registration request it carries a single encryptedDEK and kcv pair, plus nofCardID, instanceID
 * and numTokenData. messageType and version come from the class constants and have no setters, so
 * within this class they stay fixed.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNofReplenishKeyRequest
{
    /**
     * With no setMessageType or setVersion, objects built in this code carry the constant values
     * for both fields.
     */
    @SerializedName("messageType")
    private String messageType = MESSAGE_TYPE;

    @SerializedName("version")
    private String version = VERSION;

    @SerializedName("deviceInfo")
    private String deviceInfo;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("mid")
    private String mid;

    @SerializedName("muid")
    private String muid;

    @SerializedName("nofCardID")
    private String nofCardID;

    @SerializedName("instanceID")
    private String instanceID;

    /**
     * numTokenData is an int, so it is 0 until setNumTokenData is called, and nothing here limits
     * it to positive values.
     */
    @SerializedName("numTokenData")
    private int numTokenData;

    /**
     * encryptedDEK and kcv travel together as one pair, each with its own setter.
     */
    @SerializedName("encryptedDEK")
    private String encryptedDEK;

    @SerializedName("kcv")
    private String kcv;

    @SerializedName("aid")
    private String aid;

    @SerializedName("mapPubKeyId")
    private String mapPubKeyId;

    public String getAid()
    {
        return aid;
    }

    public String getDeviceInfo()
    {
        return deviceInfo;
    }

    public String getEncryptedDEK()
    {
        return encryptedDEK;
    }

    public String getInstanceID()
    {
        return instanceID;
    }

    public String getKcv()
    {
        return kcv;
    }

    public String getMapPubKeyId()
    {
        return mapPubKeyId;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public String getMid()
    {
        return mid;
    }

    public String getMuid()
    {
        return muid;
    }

    public String getNofCardID()
    {
        return nofCardID;
    }

    public int getNumTokenData()
    {
        return numTokenData;
    }

    public String getUuid()
    {
        return uuid;
    }

    public String getVersion()
    {
        return version;
    }

    public void setAid(String aid)
    {
        this.aid = aid;
    }

    public void setDeviceInfo(String deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public void setEncryptedDEK(String encryptedDEK)
    {
        this.encryptedDEK = encryptedDEK;
    }

    public void setInstanceID(String instanceID)
    {
        this.instanceID = instanceID;
    }

    public void setKcv(String kcv)
    {
        this.kcv = kcv;
    }

    public void setMapPubKeyId(String mapPubKeyId)
    {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMid(String mid)
    {
        this.mid = mid;
    }

    public void setMuid(String muid)
    {
        this.muid = muid;
    }

    public void setNofCardID(String nofCardID)
    {
        this.nofCardID = nofCardID;
    }

    public void setNumTokenData(int numTokenData)
    {
        this.numTokenData = numTokenData;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    /**
     * Static constants are set before any instance is built, so the initializers above can use
     * them even though they are declared last.
     */
    private static final String MESSAGE_TYPE = "nofReplenishKeyRequest";
    private static final String VERSION = "1.0";
}
