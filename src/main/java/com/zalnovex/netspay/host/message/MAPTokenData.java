/*
 * One token entry in a host reply: an encrypted TLV string and its signature. The provisioning and
 * replenish responses both hold lists of it.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPTokenData {

    /**
     * Both fields are public as well as having accessors, so code may write them directly without
     * going through the setters.
     */
    @SerializedName("encryptedTLV") public String encryptedTLV;
    @SerializedName("tlvSign") public String tlvSign;

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public String getTlvSign() {
        return tlvSign;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    /**
     * A null field prints as 'null', for example tlvSign='null'.
     */
    @Override
    public String toString() {
        final StringBuilder log = new StringBuilder();

        log
                .append("MAPTokenData{")
                .append("encryptedTLV='").append(encryptedTLV).append('\'')
                .append(", tlvSign='").append(tlvSign).append('\'')
                .append('}');

        return log.toString();
    }
}
