/*
 * A Gson-mapped reply bean with read-only respCode and error, filled from JSON by reflection and
 * null when a key is absent.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to MAPAccountProvisionResultRequest: response code and error text.
 */
public class MAPAccountProvisionResultResponse {
    @SerializedName("respCode")
    private String respCode;
    @SerializedName("error")
    private String error;

    public String getRespCode() {
        return respCode;
    }

    public String getError() {
        return error;
    }
}
