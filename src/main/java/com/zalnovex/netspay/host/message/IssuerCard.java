/*
 * Groups one issuer's key material and cards as sent or received in JSON. It holds public key ids,
 * encrypted key values with their kcv values, the issuer id and a list of Card objects. Every
 * annotation key matches its field name. The class has only getters and setters, with no
 * constructor logic and no toString.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IssuerCard
{
     /**
      * These are plain strings, and the encrypted values are kept exactly as sent. No decryption
      * and no kcv comparison happens in this class.
      */
     @SerializedName("hppPubKeyId")
     private String hppPubKeyId;
     @SerializedName("issuerPubKeyId")
     private String issuerPubKeyId;
     @SerializedName("encryptedIDEK")
     private String encryptedIDEK;
     @SerializedName("kcv")
     private String kcv;
     @SerializedName("encryptedDEK3")
     private String encryptedDEK3;

    @SerializedName("issuerID")
    private String issuerID;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList of Card, and getCards
     * returns that same list rather than a copy. It is null when the JSON has no cards key.
     */
    @SerializedName("cards")
    private ArrayList<Card> cards;

    @SerializedName("encryptedDEK4")
    private String encryptedDEK4;

    @SerializedName("kcv3")
    private  String kcv3;
    @SerializedName("kcv4")
    private  String kcv4;

    public ArrayList<Card> getCards() {
        return cards;
    }

    public String getEncryptedDEK3() {
        return encryptedDEK3;
    }

    public String getEncryptedDEK4() {
        return encryptedDEK4;
    }

    public String getEncryptedIDEK() {
        return encryptedIDEK;
    }

    public String getHppPubKeyId() {
        return hppPubKeyId;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getIssuerPubKeyId() {
        return issuerPubKeyId;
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



    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public void setEncryptedDEK3(String encryptedDEK3) {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public void setEncryptedDEK4(String encryptedDEK4) {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public void setEncryptedIDEK(String encryptedIDEK) {
        this.encryptedIDEK = encryptedIDEK;
    }

    public void setHppPubKeyId(String hppPubKeyId) {
        this.hppPubKeyId = hppPubKeyId;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setIssuerPubKeyId(String issuerPubKeyId) {
        this.issuerPubKeyId = issuerPubKeyId;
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

}
