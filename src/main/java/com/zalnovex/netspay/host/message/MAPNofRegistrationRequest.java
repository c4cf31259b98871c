/*
 * Holds the fields of a registration request as plain strings, each tied to a JSON key by Gson's
 * @SerializedName so the object is written out under those exact keys. Callers fill it through the
 * setters and read it back through the getters, and no method checks or changes a value.
 * messageType and version start from the class constants, and only version can be changed
 * afterwards.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNofRegistrationRequest
{
    /**
     * There is no setMessageType, so within this class messageType keeps the value of
     * MESSAGE_TYPE.
     */
    @SerializedName("messageType")
    private String messageType = MESSAGE_TYPE;

    /**
     * setVersion can overwrite this default, and nothing limits what it is set to.
     */
    @SerializedName("version")
    private String version = VERSION;

    @SerializedName("deviceInfo")
    private String deviceInfo;

    @SerializedName("muid")
    private String muid;

    @SerializedName("mid")
    private String mid;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("idNumber")
    private String idNumber;

    @SerializedName("nationality")
    private String nationality;

    /**
     * encryptedDEK3 and encryptedDEK4 each come with a kcv field of the same number, giving two
     * pairs that callers fill through four separate setters.
     */
    @SerializedName("encryptedDEK3")
    private String encryptedDEK3;

    @SerializedName("kcv3")
    private String kcv3;

    @SerializedName("encryptedDEK4")
    private String encryptedDEK4;

    @SerializedName("kcv4")
    private String kcv4;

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

    public String getEncryptedDEK3()
    {
        return encryptedDEK3;
    }

    public String getEncryptedDEK4()
    {
        return encryptedDEK4;
    }

    public String getIdNumber()
    {
        return idNumber;
    }

    public String getKcv3()
    {
        return kcv3;
    }

    public String getKcv4()
    {
        return kcv4;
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

    public String getNationality()
    {
        return nationality;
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

    public void setEncryptedDEK3(String encryptedDEK3)
    {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public void setEncryptedDEK4(String encryptedDEK4)
    {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public void setIdNumber(String idNumber)
    {
        this.idNumber = idNumber;
    }

    public void setKcv3(String kcv3)
    {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4)
    {
        this.kcv4 = kcv4;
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

    public void setNationality(String nationality)
    {
        this.nationality = nationality;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * These static constants sit at the end yet feed the instance field initializers above; Java
     * sets static fields before any instance is built, so the order works.
     */
    private static final String MESSAGE_TYPE = "nofRegistrationRequest";
    private static final String VERSION = "1.0";
}
