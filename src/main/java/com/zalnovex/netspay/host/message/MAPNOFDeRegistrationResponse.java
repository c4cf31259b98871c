package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to MAPNOFDeRegistrationRequest: respCode "00" when the host removed the card.
 */
public class MAPNOFDeRegistrationResponse {
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("respCode")
    private String respCode;
    @SerializedName("error")
    private String error;

    public String getRespCode() {
        return respCode;
    }
}
