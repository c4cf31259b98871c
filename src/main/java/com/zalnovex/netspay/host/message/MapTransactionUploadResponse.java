package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to MAPTransactionUploadRequest: response code and error text (TransUploadTask passes both on).
 */
public class MapTransactionUploadResponse {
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
