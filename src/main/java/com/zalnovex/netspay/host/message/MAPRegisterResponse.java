/*
 * Registration reply read from JSON by Gson, with helpers that turn respCode into booleans. Both
 * helpers assume respCode was present in the reply. toString gives a one-line log form of all five
 * fields.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class MAPRegisterResponse {

    /**
     * If the reply has no messageType or version key, these defaults survive Gson's reading and
     * show up in toString.
     */
    @SerializedName("messageType")
    private String messageType = "regResponse";
    @SerializedName("version")
    private String version = "2.0";

    @SerializedName("error") private String error;
    @SerializedName("respCode") private String respCode;
    @SerializedName("uid") private String uid;

    public String getError() {
        return error;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns true only when respCode is "04"; letter case does not matter. respCode must be
     * non-null, or compareToIgnoreCase throws NullPointerException. The same holds for
     * isSuccessful.
     */
    public boolean isMemberActive() {
        return respCode.compareToIgnoreCase("04") == 0;
    }

    /**
     * The string is upper-cased with Locale.US so the result does not depend on the device locale,
     * then compared without regard to case. Only "00" returns true; "01" or "04" returns false.
     */
    public boolean isSuccessful() {
        return respCode.toUpperCase(Locale.US).compareToIgnoreCase("00") == 0;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Null fields print as the text null inside the quotes, for example uid='null'.
     */
    @Override
    public String toString() {
        final StringBuilder log = new StringBuilder();

        log
                .append("RegisterResponse").append("{")
                .append("messageType='").append(messageType).append('\'')
                .append(", version='").append(version).append('\'')
                .append(", respCode='").append(respCode).append('\'')
                .append(", error='").append(error).append('\'')
                .append(", uid='").append(uid).append('\'')
                .append('}');

        return log.toString();
    }
}
