/*
 * Reply to the Diffie-Hellman request, filled by Gson from the keys in the annotations. It holds a
 * message type, a version, the host's public key, kcv and tk values, an instance id and a response
 * code. Only some fields have setters, so version and respCode come from the initializer or from
 * JSON alone.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import com.quamera.nofsdk.card.StringBuilderHelper;
import com.quamera.nofsdk.card.TextBuilder;

public class DHResponse
{
    @SerializedName("messageType")
    private String messageType;
    /**
     * Starts as "2.0". Gson builds the object through the implicit no-argument constructor, so a
     * reply with no version key keeps "2.0", and a reply that has the key replaces it.
     */
    @SerializedName("version")
    private String version ="2.0";
    @SerializedName("pubKey")
    private String pubKey;
    @SerializedName("kcv")
    private String kcv;
    @SerializedName("tk")
    private String tk;
    @SerializedName("instanceID")
    private String instanceId;
    /**
     * There is no setter, so outside of Gson this stays null. It is read through getRespCode and
     * is the last value in toString.
     */
    @SerializedName("respCode")
    private String respCode;

    public String getInstanceId() {
        return instanceId;
    }

    public String getKcv() {
        return kcv;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getTk() {
        return tk;
    }

    public String getVersion() {
        return version;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, each value in single quotes. appendSeparated
        // receives each value, its closing quote and the next label, and respCode is closed by
        // hand with its quote and the brace.
        StringBuilder builder = TextBuilder.createBuilder("DHResponse{messageType='");
        builder = StringBuilderHelper.appendSeparated(builder, messageType, '\'', "version='");
        builder = StringBuilderHelper.appendSeparated(builder, version, '\'', "pubKey='");
        builder = StringBuilderHelper.appendSeparated(builder, pubKey, '\'', ", kcv='");
        builder = StringBuilderHelper.appendSeparated(builder, kcv, '\'', ", tk='");
        builder = StringBuilderHelper.appendSeparated(builder, tk, '\'', ", instanceId='");
        builder = StringBuilderHelper.appendSeparated(builder, instanceId, '\'', ", respCode='");
        return builder.append(respCode).append('\'')
                .append('}').toString();
    }
}
