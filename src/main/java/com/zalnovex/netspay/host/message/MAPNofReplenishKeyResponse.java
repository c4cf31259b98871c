/*
 * Holds a replenish-key response read from JSON: the status fields respCode and error, card, token
 * and issuer identifiers, and a list of MAPTokenData. Getters and setters simply move values in
 * and out.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MAPNofReplenishKeyResponse
{
    /**
     * Unlike the other message classes here, messageType and version have no default, so they stay
     * null until set or filled from JSON.
     */
    @SerializedName("messageType")
    private String messageType;

    @SerializedName("version")
    private String version;

    @SerializedName("respCode")
    private String respCode;

    @SerializedName("error")
    private String error;

    @SerializedName("nofCardID")
    private String nofCardID;

    /**
     * The Java name tokenId differs in case from the JSON key tokenID; only the annotation value
     * has to match the wire format.
     */
    @SerializedName("tokenID")
    private String tokenId;

    @SerializedName("tokenData")
    private List<MAPTokenData> tokenData;

    @SerializedName("issuerID")
    private String issuerID;

    public String getError()
    {
        return error;
    }

    public String getIssuerID()
    {
        return issuerID;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public String getNofCardID()
    {
        return nofCardID;
    }

    public String getRespCode()
    {
        return respCode;
    }

    /**
     * Returns the stored list, possibly null, with no per-field helpers like those on the
     * registration response.
     */
    public List<MAPTokenData> getTokenData()
    {
        return tokenData;
    }

    public String getTokenId()
    {
        return tokenId;
    }

    public String getVersion()
    {
        return version;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public void setIssuerID(String issuerID)
    {
        this.issuerID = issuerID;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public void setNofCardID(String nofCardID)
    {
        this.nofCardID = nofCardID;
    }

    public void setRespCode(String respCode)
    {
        this.respCode = respCode;
    }

    public void setTokenData(List<MAPTokenData> tokenData)
    {
        this.tokenData = tokenData;
    }

    public void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
