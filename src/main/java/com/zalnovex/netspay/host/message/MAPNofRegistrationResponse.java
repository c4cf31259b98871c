/*
 * Holds a registration response read from JSON, with each field bound to its key by
 * @SerializedName and exposed through plain getters and setters. Besides the scalar fields it
 * keeps a list of MAPTokenData, and getEncryptedTlv and getTlvSign walk that list to pull out one
 * field per entry, skipping nulls. toDebugString prints every field on its own line. messageType
 * and version begin with the class constants, but both have setters here, so a parsed value or a
 * caller can replace them.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MAPNofRegistrationResponse
{
    /**
     * This default applies to objects built with new; setMessageType or a messageType key in
     * parsed JSON can replace it, so it need not still equal the constant.
     */
    @SerializedName("messageType")
    private String messageType = MESSAGE_TYPE;

    @SerializedName("version")
    private String version = VERSION;

    @SerializedName("respCode")
    private String respCode;

    @SerializedName("error")
    private String error;

    @SerializedName("isPinRequired")
    private String isPinRequired;

    @SerializedName("keySessionId")
    private String keySessionId;

    @SerializedName("netsPubKeyProvisioning")
    private String netsPubKeyProvisioning;

    @SerializedName("serverRandomNum")
    private String serverRandomNum;

    @SerializedName("customerInfoId")
    private String customerInfoId;

    @SerializedName("nofCardID")
    private String nofCardID;

    /**
     * numTokensPerDownload and ttl are ints, so they read 0, not null, when never set; a 0 here
     * cannot be told apart from a missing key.
     */
    @SerializedName("numTokensPerDownload")
    private int numTokensPerDownload;

    /**
     * tokenData may be null or empty, and both helper methods below return null in either case
     * rather than an empty list.
     */
    @SerializedName("tokenData")
    private List<MAPTokenData> tokenData;

    @SerializedName("ttl")
    private int ttl;

    @SerializedName("authCode")
    private String authCode;

    @SerializedName("procCode")
    private String procCode;

    @SerializedName("nofTid")
    private String nofTid;

    @SerializedName("rrn")
    private String rrn;

    @SerializedName("netsBizDate")
    private String netsBizDate;

    @SerializedName("nofRegDate")
    private String nofRegDate;

    @SerializedName("nofRegTime")
    private String nofRegTime;

    @SerializedName("amt")
    private String amt;

    @SerializedName("fpanLast4Digits")
    private String fpanLast4Digits;

    @SerializedName("issuerId")
    private String issuerId;

    public String getAmt()
    {
        return amt;
    }

    public String getAuthCode()
    {
        return authCode;
    }

    public String getCustomerInfoId()
    {
        return customerInfoId;
    }

    /**
     * Returns the encryptedTLV of each token entry in list order, or null when there are no
     * entries. Entries whose encryptedTLV is null are skipped, so three entries where only the
     * second has a value give a list of size 1; if every value is null the result is an empty
     * list, not null.
     */
    public ArrayList<String> getEncryptedTlv()
    {
        // Both the null and the empty case give null, so callers must check for null before
        // iterating.
        if((tokenData == null) || (tokenData.size() == 0))
        {
            return null;
        }
        // A new list is built on each call, so changes a caller makes to it do not reach
        // tokenData.
        ArrayList<String> encryptedTlvs = new ArrayList<String>();
        for(MAPTokenData data : tokenData)
        {
            // Reads the MAPTokenData field directly rather than through a getter and dereferences
            // every element, so tokenData must hold no null entries.
            String encryptedTLV = data.encryptedTLV;
            if(encryptedTLV != null)
            {
                encryptedTlvs.add(encryptedTLV);
            }
        }
        return encryptedTlvs;
    }

    public String getError()
    {
        return error;
    }

    public String getFpanLast4Digits()
    {
        return fpanLast4Digits;
    }

    public String getIsPinRequired()
    {
        return isPinRequired;
    }

    public String getIssuerId()
    {
        return issuerId;
    }

    public String getKeySessionId()
    {
        return keySessionId;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public String getNetsBizDate()
    {
        return netsBizDate;
    }

    public String getNetsPubKeyProvisioning()
    {
        return netsPubKeyProvisioning;
    }

    public String getNofCardID()
    {
        return nofCardID;
    }

    public String getNofRegDate()
    {
        return nofRegDate;
    }

    public String getNofRegTime()
    {
        return nofRegTime;
    }

    public String getNofTid()
    {
        return nofTid;
    }

    public int getNumTokensPerDownload()
    {
        return numTokensPerDownload;
    }

    public String getProcCode()
    {
        return procCode;
    }

    public String getRespCode()
    {
        return respCode;
    }

    public String getRrn()
    {
        return rrn;
    }

    public String getServerRandomNum()
    {
        return serverRandomNum;
    }

    /**
     * Like getEncryptedTlv, this returns null when tokenData is null or empty.
     * Null tlvSign values are dropped, so entries [a, null, c] give [a, c].
     * As a result, this list and the getEncryptedTlv list need not line up.
     */
    public ArrayList<String> getTlvSign()
    {
        // size() >= 1 is the non-empty test; the branches are laid out the other way round from
        // getEncryptedTlv but give the same null result.
        if((tokenData != null) && (tokenData.size() >= 1))
        {
            // As in getEncryptedTlv, the list is fresh on each call and every entry is
            // dereferenced, so tokenData must hold no null elements.
            ArrayList<String> tlvSigns = new ArrayList<String>();
            for(MAPTokenData data : tokenData)
            {
                String tlvSign = data.tlvSign;
                if(tlvSign != null)
                {
                    tlvSigns.add(tlvSign);
                }
            }
            return tlvSigns;
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by getEncryptedTlv,
     * getTlvSign and toDebugString.
     */
    public List<MAPTokenData> getTokenData()
    {
        return tokenData;
    }

    public int getTtl()
    {
        return ttl;
    }

    public String getVersion()
    {
        return version;
    }

    public void setAmt(String amt)
    {
        this.amt = amt;
    }

    public void setAuthCode(String authCode)
    {
        this.authCode = authCode;
    }

    public void setCustomerInfoId(String customerInfoId)
    {
        this.customerInfoId = customerInfoId;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public void setFpanLast4Digits(String fpanLast4Digits)
    {
        this.fpanLast4Digits = fpanLast4Digits;
    }

    public void setIsPinRequired(String isPinRequired)
    {
        this.isPinRequired = isPinRequired;
    }

    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

    public void setKeySessionId(String keySessionId)
    {
        this.keySessionId = keySessionId;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public void setNetsBizDate(String netsBizDate)
    {
        this.netsBizDate = netsBizDate;
    }

    public void setNetsPubKeyProvisioning(String netsPubKeyProvisioning)
    {
        this.netsPubKeyProvisioning = netsPubKeyProvisioning;
    }

    public void setNofCardID(String nofCardID)
    {
        this.nofCardID = nofCardID;
    }

    public void setNofRegDate(String nofRegDate)
    {
        this.nofRegDate = nofRegDate;
    }

    public void setNofRegTime(String nofRegTime)
    {
        this.nofRegTime = nofRegTime;
    }

    public void setNofTid(String nofTid)
    {
        this.nofTid = nofTid;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload)
    {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setProcCode(String procCode)
    {
        this.procCode = procCode;
    }

    public void setRespCode(String respCode)
    {
        this.respCode = respCode;
    }

    public void setRrn(String rrn)
    {
        this.rrn = rrn;
    }

    public void setServerRandomNum(String serverRandomNum)
    {
        this.serverRandomNum = serverRandomNum;
    }

    /**
     * Stores the given reference as is; later changes to that list show through the getters.
     */
    public void setTokenData(List<MAPTokenData> tokenData)
    {
        this.tokenData = tokenData;
    }

    public void setTtl(int ttl)
    {
        this.ttl = ttl;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * Builds a multi-line dump with one field per line in declaration order. String fields are
     * wrapped in single quotes and a null prints as null, so respCode "00" gives respCode='00' and
     * an unset error gives error='null'; ints and tokenData print without quotes.
     */
    public String toDebugString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MAPNofRegistrationResponse{\n");
        stringBuilder.append("messageType='").append(messageType).append('\'');
        stringBuilder.append("\nversion='").append(version).append('\'');
        stringBuilder.append("\nrespCode='").append(respCode).append('\'');
        stringBuilder.append("\nerror='").append(error).append('\'');
        stringBuilder.append("\nisPinRequired='").append(isPinRequired).append('\'');
        stringBuilder.append("\nkeySessionId='").append(keySessionId).append('\'');
        stringBuilder.append("\nnetsPubKeyProvisioning='").append(netsPubKeyProvisioning).append('\'');
        stringBuilder.append("\nserverRandomNum='").append(serverRandomNum).append('\'');
        stringBuilder.append("\ncustomerInfoId='").append(customerInfoId).append('\'');
        stringBuilder.append("\nnofCardID='").append(nofCardID).append('\'');
        stringBuilder.append("\nnumTokensPerDownload=").append(numTokensPerDownload);
        // tokenData is printed through the list's own toString, which renders each MAPTokenData by
        // its toString, or as null when the list is unset.
        stringBuilder.append("\ntokenData=").append(tokenData);
        stringBuilder.append("\nttl=").append(ttl);
        stringBuilder.append("\nauthCode='").append(authCode).append('\'');
        stringBuilder.append("\nprocCode='").append(procCode).append('\'');
        stringBuilder.append("\nnofTid='").append(nofTid).append('\'');
        stringBuilder.append("\nrrn='").append(rrn).append('\'');
        stringBuilder.append("\nnetsBizDate='").append(netsBizDate).append('\'');
        stringBuilder.append("\nnofRegDate='").append(nofRegDate).append('\'');
        stringBuilder.append("\nnofRegTime='").append(nofRegTime).append('\'');
        stringBuilder.append("\namt='").append(amt).append('\'');
        stringBuilder.append("\nfpanLast4Digits='").append(fpanLast4Digits).append('\'');
        stringBuilder.append("\nissuerId='").append(issuerId).append('\'');
        stringBuilder.append("\n}");
        return stringBuilder.toString();
    }

    /**
     * Both constants feed the field initializers above; Java initializes static fields before any
     * instance exists, so placing them last works.
     */
    private static final String MESSAGE_TYPE = "nofRegistrationResponse";
    private static final String VERSION = "1.0";
}
