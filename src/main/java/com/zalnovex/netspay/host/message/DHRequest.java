/*
 * Request body for a Diffie-Hellman exchange with the host. It carries the sender's public key
 * along with device, OS, application and auth identifiers. The constructor presets the message
 * type and version, so a caller only fills the remaining fields before Gson serializes the object.
 * Gson writes the fields under the keys in the annotations, where deviceID, deviceOS and
 * applicationID differ in case from the field names.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import com.quamera.nofsdk.card.StringBuilderHelper;
import com.quamera.nofsdk.card.TextBuilder;

public class DHRequest
{
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("pubKey")
    private String pubKey;
    @SerializedName("deviceID")
    private String deviceId;
    @SerializedName("deviceOS")
    private String deviceOs;
    @SerializedName("applicationID")
    private String applicationId;
    @SerializedName("authData")
    private String authData;

    /**
     * Presets messageType to "diffieHellmanRequest" and version to "1.0". The two setters can
     * still overwrite them. When Gson builds an instance through this constructor, a JSON value
     * for either key replaces the preset, and a missing key leaves it in place.
     */
    public DHRequest()
    {
        this.messageType = "diffieHellmanRequest";
        this.version = "1.0";
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getAuthData() {
        return authData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getVersion() {
        return version;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The output follows declaration order, with each value in single quotes, for example
     * DHRequest{messageType='diffieHellmanRequest', version='1.0', ... authData='null'} before any
     * other field is set.
     */
    @Override
    public String toString() {
        // Each appendSeparated call takes the current field value, its closing quote and the label
        // of the next field. authData is closed by hand at the end because no label follows it.
        StringBuilder builder = TextBuilder.createBuilder("DHRequest{messageType='");
        builder = StringBuilderHelper.appendSeparated(builder, messageType, '\'', ", version='");
        builder = StringBuilderHelper.appendSeparated(builder, version, '\'', ", pubKey='");
        builder = StringBuilderHelper.appendSeparated(builder, pubKey, '\'', ", deviceId='");
        builder = StringBuilderHelper.appendSeparated(builder, deviceId, '\'', ", deviceOs='");
        builder = StringBuilderHelper.appendSeparated(builder, deviceOs, '\'', ", applicationId='");
        builder = StringBuilderHelper.appendSeparated(builder, applicationId, '\'', ", authData='");
        return builder.append(authData).append('\'')
                .append('}').toString();
    }
}
