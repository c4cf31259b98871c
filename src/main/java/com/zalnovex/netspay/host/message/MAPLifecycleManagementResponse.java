package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to MAPLifecycleManagementRequest: the card, its new state (active/suspended/deleted) and the response code.
 */
public class MAPLifecycleManagementResponse {
    @SerializedName("cardID")
    private String cardID;
    @SerializedName("cardState")
    private String cardState;
    @SerializedName("respCode")
    private String respCode;

    public String getCardID() {
        return cardID;
    }

    public String getCardState() {
        return cardState;
    }

    public String getRespCode() {
        return respCode;
    }

}
