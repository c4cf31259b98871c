/*
 * A Gson-mapped bean for the login reply. Gson fills the fields by reflection from the JSON keys
 * named in the @SerializedName annotations, and every field also has a getter and a setter. The
 * configuration values are boxed Integer, so a key missing from the reply stays null instead of
 * becoming 0. isSuccessful is the success test on respCode, and toDebugString renders every field
 * on its own line.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to MAPApplicationLoginRequest: session id and session keys (encrypted under the DEK), gateway id/secret, public IPs and the SDK configuration, with a MAC over them.
 */
public class MAPApplicationLoginResponse {

    /**
     * The value is read from the reply as sent; unlike in the request, nothing here fixes it.
     */
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("applicationID")
    private String applicationID;
    /**
     * isSuccessful tests this field; the other fields are read no matter what it holds.
     */
    @SerializedName("respCode")
    private String respCode;
    @SerializedName("error")
    private String error;
    /**
     * Kept as the string the host sent; this class does not check it against the other fields.
     */
    @SerializedName("mac")
    private String mac;
    @SerializedName("sessionID")
    private String sessionID;
    /**
     * encKey and macKey arrive as strings and are stored as received; this class does no
     * unwrapping.
     */
    @SerializedName("encKey")
    private String encKey;
    @SerializedName("macKey")
    private String macKey;
    /**
     * axwayAPIID and axwaySecret are plain strings stored as received.
     */
    @SerializedName("axwayAPIID")
    private String axwayAPIID;
    @SerializedName("axwaySecret")
    private String axwaySecret;
    /**
     * From here to pinTryLimit the settings are Integer. An absent key leaves null, and
     * auto-unboxing such a getter's result into an int throws NullPointerException, so a caller
     * must null-check before using one as a number.
     */
    @SerializedName("dbReEncryptInterval")
    private Integer dbReEncryptInterval;
    @SerializedName("cdcvmScreenTimeout")
    private Integer cdcvmScreenTimeout;
    @SerializedName("cdcvmValidInterval")
    private Integer cdcvmValidInterval;
    @SerializedName("cdcvmUnlockEffectiveInterval")
    private Integer cdcvmUnlockEffectiveInterval;
    @SerializedName("housekeepingInterval")
    private Integer housekeepingInterval;
    @SerializedName("maxTransForKeys")
    private Integer maxTransForKeys;
    @SerializedName("maxTTLForKeys")
    private Integer maxTTLForKeys;
    /**
     * The field and its JSON key both keep the spelling cummulativeAmtForKeys, and the reply's key
     * must match it exactly for Gson to fill the field; any other spelling leaves it null.
     */
    @SerializedName("cummulativeAmtForKeys")
    private Integer cummulativeAmtForKeys;
    @SerializedName("minTokens")
    private Integer minTokens;
    @SerializedName("retryInterval")
    private Integer retryInterval;
    @SerializedName("retryDuration")
    private Integer retryDuration;
    @SerializedName("pinTryLimit")
    private Integer pinTryLimit;
    /**
     * Unlike the other limits, this one is a String. Gson also reads a bare JSON number into it as
     * text, so a reply sending 100 or "100" gives "100" either way.
     */
    @SerializedName("qrCVMLimit")
    private String qrCVMLimit;
    /**
     * Both addresses are plain strings; this class does not parse or validate them.
     */
    @SerializedName("sdkPrimaryPublicIp")
    private String sdkPrimaryPublicIp;
    @SerializedName("sdkSecondaryPublicIp")
    private String sdkSecondaryPublicIp;
    /**
     * Stored as sent, and null if the reply carries no newWrappedTK.
     */
    @SerializedName("newWrappedTK")
    private String newWrappedTK;

    public String getMessageType() {
        return messageType;
    }

    /**
     * Gson writes the fields directly and does not use these setters; they serve code that builds
     * or changes a response by hand.
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getAxwayAPIID() {
        return axwayAPIID;
    }

    public void setAxwayAPIID(String axwayAPIID) {
        this.axwayAPIID = axwayAPIID;
    }

    public String getAxwaySecret() {
        return axwaySecret;
    }

    public void setAxwaySecret(String axwaySecret) {
        this.axwaySecret = axwaySecret;
    }

    public Integer getDbReEncryptInterval() {
        return dbReEncryptInterval;
    }

    public void setDbReEncryptInterval(Integer dbReEncryptInterval) {
        this.dbReEncryptInterval = dbReEncryptInterval;
    }

    public Integer getCdcvmScreenTimeout() {
        return cdcvmScreenTimeout;
    }

    public void setCdcvmScreenTimeout(Integer cdcvmScreenTimeout) {
        this.cdcvmScreenTimeout = cdcvmScreenTimeout;
    }

    public Integer getCdcvmValidInterval() {
        return cdcvmValidInterval;
    }

    public void setCdcvmValidInterval(Integer cdcvmValidInterval) {
        this.cdcvmValidInterval = cdcvmValidInterval;
    }

    public Integer getCdcvmUnlockEffectiveInterval() {
        return cdcvmUnlockEffectiveInterval;
    }

    public void setCdcvmUnlockEffectiveInterval(Integer cdcvmUnlockEffectiveInterval) {
        this.cdcvmUnlockEffectiveInterval = cdcvmUnlockEffectiveInterval;
    }

    public Integer getHousekeepingInterval() {
        return housekeepingInterval;
    }

    public void setHousekeepingInterval(Integer housekeepingInterval) {
        this.housekeepingInterval = housekeepingInterval;
    }

    public Integer getMaxTransForKeys() {
        return maxTransForKeys;
    }

    public void setMaxTransForKeys(Integer maxTransForKeys) {
        this.maxTransForKeys = maxTransForKeys;
    }

    public Integer getMaxTTLForKeys() {
        return maxTTLForKeys;
    }

    public void setMaxTTLForKeys(Integer maxTTLForKeys) {
        this.maxTTLForKeys = maxTTLForKeys;
    }

    public Integer getCummulativeAmtForKeys() {
        return cummulativeAmtForKeys;
    }

    public void setCummulativeAmtForKeys(Integer cummulativeAmtForKeys) {
        this.cummulativeAmtForKeys = cummulativeAmtForKeys;
    }

    public Integer getMinTokens() {
        return minTokens;
    }

    public void setMinTokens(Integer minTokens) {
        this.minTokens = minTokens;
    }

    public Integer getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    public Integer getRetryDuration() {
        return retryDuration;
    }

    public void setRetryDuration(Integer retryDuration) {
        this.retryDuration = retryDuration;
    }

    public Integer getPinTryLimit() {
        return pinTryLimit;
    }

    public void setPinTryLimit(Integer pinTryLimit) {
        this.pinTryLimit = pinTryLimit;
    }

    public String getQrCVMLimit() {
        return qrCVMLimit;
    }

    public void setQrCVMLimit(String qrCVMLimit) {
        this.qrCVMLimit = qrCVMLimit;
    }

    public String getSdkPrimaryPublicIp() {
        return sdkPrimaryPublicIp;
    }

    public void setSdkPrimaryPublicIp(String sdkPrimaryPublicIp) {
        this.sdkPrimaryPublicIp = sdkPrimaryPublicIp;
    }

    public String getSdkSecondaryPublicIp() {
        return sdkSecondaryPublicIp;
    }

    public void setSdkSecondaryPublicIp(String sdkSecondaryPublicIp) {
        this.sdkSecondaryPublicIp = sdkSecondaryPublicIp;
    }

    public String getNewWrappedTK() {
        return newWrappedTK;
    }

    public void setNewWrappedTK(String newWrappedTK) {
        this.newWrappedTK = newWrappedTK;
    }

    /** "00" is success; a missing code is not. */
    public boolean isSuccessful() {
        // compareToIgnoreCase against "00" acts like equals here, because digits have no case. The
        // null check comes first, so the call never runs on null. For example, "00" gives true,
        // while "05" gives false.
        return respCode != null && respCode.compareToIgnoreCase("00") == 0;
    }

    /**
     * Builds a multi-line dump with one field per line, in declaration order, each value wrapped
     * in single quotes. A null field prints as 'null' because StringBuilder.append writes null
     * that way.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder("MAPApplicationLoginResponse{");
        sb.append("\nmessageType='").append(messageType).append('\'');
        sb.append("\nversion='").append(version).append('\'');
        sb.append("\napplicationID='").append(applicationID).append('\'');
        sb.append("\nrespCode='").append(respCode).append('\'');
        sb.append("\nerror='").append(error).append('\'');
        sb.append("\nmac='").append(mac).append('\'');
        sb.append("\nsessionID='").append(sessionID).append('\'');
        sb.append("\nencKey='").append(encKey).append('\'');
        sb.append("\nmacKey='").append(macKey).append('\'');
        sb.append("\naxwayAPIID='").append(axwayAPIID).append('\'');
        sb.append("\naxwaySecret='").append(axwaySecret).append('\'');
        sb.append("\ndbReEncryptInterval='").append(dbReEncryptInterval).append('\'');
        sb.append("\ncdcvmScreenTimeout='").append(cdcvmScreenTimeout).append('\'');
        sb.append("\ncdcvmValidInterval='").append(cdcvmValidInterval).append('\'');
        sb.append("\ncdcvmUnlockEffectiveInterval='").append(cdcvmUnlockEffectiveInterval).append('\'');
        sb.append("\nhousekeepingInterval='").append(housekeepingInterval).append('\'');
        sb.append("\nmaxTransForKeys='").append(maxTransForKeys).append('\'');
        sb.append("\nmaxTTLForKeys='").append(maxTTLForKeys).append('\'');
        sb.append("\ncummulativeAmtForKeys='").append(cummulativeAmtForKeys).append('\'');
        sb.append("\nminTokens='").append(minTokens).append('\'');
        sb.append("\nretryInterval='").append(retryInterval).append('\'');
        sb.append("\nretryDuration='").append(retryDuration).append('\'');
        sb.append("\npinTryLimit='").append(pinTryLimit).append('\'');
        sb.append("\nqrCVMLimit='").append(qrCVMLimit).append('\'');
        sb.append("\nsdkPrimaryPublicIp='").append(sdkPrimaryPublicIp).append('\'');
        sb.append("\nsdkSecondaryPublicIp='").append(sdkSecondaryPublicIp).append('\'');
        sb.append("\nnewWrappedTK='").append(newWrappedTK).append('\'');
        // The closing brace goes on its own line. For example, a reply holding only respCode "00"
        // yields lines such as respCode='00' and error='null'.
        return sb.append("\n}").toString();
    }

}
