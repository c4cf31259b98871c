/*
 * Request body for provisioning an account. It carries message type, version, a uid, two public
 * key ids, three encrypted key values with kcv values, and the issuer id, card id, PAN, PAN
 * sequence and expiry for one card. Unlike DHRequest, nothing is preset, so the caller must set
 * messageType and version. With Gson's default settings, which skip null fields, any field left
 * unset is simply missing from the JSON.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import com.quamera.nofsdk.card.StringBuilderHelper;
import com.quamera.nofsdk.card.TextBuilder;

public class MAPAccountProvisionRequest
{
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("version")
    private String version;
    @SerializedName("uid")
    private String uid;
    @SerializedName("hppPubKeyId")
    private String hppPubKeyId;
    /**
     * Three encrypted values travel under separate keys: encryptedDEK here, and encryptedDEK3 and
     * encryptedDEK4 below. This class treats all three as opaque strings.
     */
    @SerializedName("encryptedDEK")
    private String encryptedDEK;

    @SerializedName("mapPubKeyId")
    private String mapPubKeyId;
    @SerializedName("encryptedDEK3")
    private String encryptedDEK3;
    @SerializedName("kcv3")
    private String kcv3;
    @SerializedName("encryptedDEK4")
    private String encryptedDEK4;
    @SerializedName("issuerID")
    private String issuerID;
    @SerializedName("cardID")
    private String cardID;
    /**
     * PAN, PAN sequence and expiry are strings, so leading zeros and the host's expiry format are
     * kept exactly as set.
     */
    @SerializedName("pan")
    private String pan;
    @SerializedName("panSequence")
    private String panSequence;
    @SerializedName("panExpiry")
    private String panExpiry;
    /**
     * kcv and kcv4 are declared after panExpiry. toString stops at panExpiry, so these two do not
     * appear in its text, although Gson still writes them to the JSON.
     */
    @SerializedName("kcv")
    private String kcv;
    @SerializedName("kcv4")
    private String kcv4;

    public String getCardID() {
        return cardID;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public String getEncryptedDEK3() {
        return encryptedDEK3;
    }

    public String getEncryptedDEK4() {
        return encryptedDEK4;
    }

    public String getHppPubKeyId() {
        return hppPubKeyId;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPan() {
        return pan;
    }

    public String getPanExpiry() {
        return panExpiry;
    }

    public String getPanSequence() {
        return panSequence;
    }
    public String getUid() {
        return uid;
    }
    public String getVersion() {
        return version;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setEncryptedDEK3(String encryptedDEK3) {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public void setEncryptedDEK4(String encryptedDEK4) {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public void setHppPubKeyId(String hppPubKeyId) {
        this.hppPubKeyId = hppPubKeyId;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The text is meant for logs and prints every listed value exactly as stored, encrypted values
     * and pan included.
     */
    @Override
    public String toString() {
        // Walks the fields from messageType to panExpiry in declaration order. Each
        // appendSeparated call takes a value, the quote that closes it and the label of the next
        // field, so adding a field to the text means changing the label in the call before it.
        StringBuilder builder = TextBuilder.createBuilder("MAPAccountProvisionRequest{messageType='");
        builder = StringBuilderHelper.appendSeparated(builder, messageType, '\'', "version='");
        builder = StringBuilderHelper.appendSeparated(builder, version, '\'', "uid='");
        builder = StringBuilderHelper.appendSeparated(builder, uid, '\'', ", hppPubKeyId='");
        builder = StringBuilderHelper.appendSeparated(builder, hppPubKeyId, '\'', ", encryptedDEK='");
        builder = StringBuilderHelper.appendSeparated(builder, encryptedDEK, '\'', ", mapPubKeyId='");
        builder = StringBuilderHelper.appendSeparated(builder, mapPubKeyId, '\'', ", encryptedDEK3='");
        builder = StringBuilderHelper.appendSeparated(builder, encryptedDEK3, '\'', ", kcv3='");
        builder = StringBuilderHelper.appendSeparated(builder, kcv3, '\'', ", encryptedDEK4='");
        builder = StringBuilderHelper.appendSeparated(builder, encryptedDEK4, '\'', ", issuerID='");
        builder = StringBuilderHelper.appendSeparated(builder, issuerID, '\'', ", cardID='");
        builder = StringBuilderHelper.appendSeparated(builder, cardID, '\'', ", pan='");
        builder = StringBuilderHelper.appendSeparated(builder, pan, '\'', ", panSequence='");
        builder = StringBuilderHelper.appendSeparated(builder, panSequence, '\'', ", panExpiry='");
        // panExpiry has no following label, so its closing quote and the brace are appended
        // directly. A null panExpiry appears as the word null.
        return builder.append(panExpiry).append('\'')
                .append('}')
                .toString();
    }
}
