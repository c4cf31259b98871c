/*
 * Maps one provisioned card to a row of the card table through ORMLite and provides text
 * renderings of it. A row is built either empty, for ORMLite to fill on query, or from an
 * AccountProvisioningCard whose values the constructor copies. In the second case id, cumulative
 * amount, salt, hash and card version stay at their defaults until later setters run.
 * getCardTokenState turns the free-text state column into a TokenStatus. toString and
 * toDebugString render every column, shortening the encrypted TLV string through maskTLVString.
 * NOFCardData extends this class, so its table carries these columns too.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;
import com.zalnovex.nets.hcesdk.model.TokenStatus;

import java.util.List;

@DatabaseTable(tableName = "card")
public class CardData {

    /**
     * These constants name columns for queries, but every field annotation except cardID's repeats
     * its column name as a literal, so renaming a column means editing both places. The ACTIVE and
     * SUSPENDED values are the same words getCardTokenState compares against.
     */
    public static final String ACTIVE = "active";
    public static final String CARD_FACE_INDEX = "cardFaceIndex";
    public static final String CARD_ID = "cardID";
    public static final String CARD_STATE = "cardState";
    public static final String CUMMULATIVE_AMOUNT = "cummulativeAmount";
    public static final String ENCRYPTED_TLVS = "encryptedTLVs";
    public static final String EXPIRY = "expiry";
    public static final String HASH = "hash";
    public static final String ISSUER_ID = "issuerID";
    public static final String MASKED_PAN = "maskedPan";
    public static final String MASKED_REAL_PAN = "maskedRealPan";
    public static final String NO_DOWNLOAD_PER_TOKEN = "noOfDownloadPerToken";
    public static final String SUSPENDED = "suspended";
    public static final String RECORD_ID = "";
    public static final String SALT = "salt";
    public static final int SALT_BYTE_LENGTH = 16;
    public static final String TRACK2_DISC_DATA = "track2DiscrectionaryData";
    public static final String TTL_MINS = "ttlMins";
    public static final String UPDATE_CARDDATA_VERSION = "cardVersion";
    public static final String TOKEN_ID = "tokenID";

    @DatabaseField(columnName = CARD_ID)
    private String cardID;
    @DatabaseField(columnName = "cardState")
    private String cardState;
    @DatabaseField(columnName = "encryptedTLVs")
    private String encryptedTLVs;
    @DatabaseField(columnName = "expiry")
    private String expiry;
    @DatabaseField(columnName = "maskedPan")
    private String maskedPan;
    @DatabaseField(columnName = "maskedRealPan")
    private String maskedRealPan;
    @DatabaseField(columnName = "tokenID")
    private String tokenID;
    @DatabaseField(columnName = "track2DiscrectionaryData")
    private String track2DiscretionaryData;
    @DatabaseField(columnName = "ttlMins")
    private int ttlMins;
    @DatabaseField(columnName = "noOfDownloadPerToken")
    private int numberOfTokenPerDownload;
    @DatabaseField(columnName = "cardFaceIndex")
    private String cardFaceIdex;
    /**
     * Neither constructor sets this, so it reads 0 until setCummulativeAmount is called.
     */
    @DatabaseField(columnName = "cummulativeAmount")
    private long cummulativeAmount;
    /**
     * ORMLite assigns the generated key on create, and a new instance holds 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private long id;
    @DatabaseField(columnName = "issuerID")
    private String issuerID;
    @DatabaseField(columnName = "salt")
    private String salt;
    @DatabaseField(columnName = "hash")
    private String hash;
    @DatabaseField(columnName = "cardVersion")
    private String cardVersion;

    /**
     * ORMLite needs a no-argument constructor to instantiate rows reflectively before filling
     * their fields.
     */
    public CardData() {
    }

    /**
     * Copies twelve values from newCard, including getNumTokensPerDownload into
     * numberOfTokenPerDownload and getTtl into ttlMins, whose names differ. A null newCard throws
     * NullPointerException at the first getter.
     */
    public CardData(AccountProvisioningCard newCard) {
        this.setCardID(newCard.getCardID());
        this.setIssuerID(newCard.getIssuerID());
        this.setExpiry(newCard.getExpiry());
        this.setMaskedPan(newCard.getMaskedPan());
        this.setMaskedRealPan(newCard.getMaskedRealPan());
        this.setNumberOfTokenPerDownload(newCard.getNumTokensPerDownload());
        this.setEncryptedTLVs(newCard.getEncryptedTLV());
        this.setCardState(newCard.getCardState());
        this.setTtlMins(newCard.getTtl());
        this.setCardFaceIdex(newCard.getCardFaceIndex());
        this.setTokenID(newCard.getTokenID());
        this.setTrack2DiscretionaryData(newCard.getTrack2DiscretionaryData());
    }

    public String getCardFaceIdex() {
        return this.cardFaceIdex;
    }

    public String getCardID() {
        return this.cardID;
    }

    public String getCardState() {
        return this.cardState;
    }

    /**
     * The comparison ignores case, so "Active" gives ACTIVE and "SUSPENDED" gives SUSPENDED. A
     * null state, an empty string or any other text such as "pending" falls through to ERROR. The
     * two literals cannot both match, so the order of the checks does not change the result.
     */
    public TokenStatus getCardTokenState() {
        if (this.cardState != null) {
            if (this.cardState.equalsIgnoreCase("suspended")) {
                return TokenStatus.SUSPENDED;
            }
            if (this.cardState.equalsIgnoreCase("active")) {
                return TokenStatus.ACTIVE;
            }
        }
        return TokenStatus.ERROR;
    }

    public String getCardVersion() {
        return this.cardVersion;
    }

    public long getCummulativeAmount() {
        return this.cummulativeAmount;
    }

    public String getEncryptedTLVs() {
        return this.encryptedTLVs;
    }

    public String getExpiry() {
        return this.expiry;
    }

    public String getHashHex() {
        return this.hash;
    }

    public long getId() {
        return this.id;
    }

    public String getIssuerID() {
        return this.issuerID;
    }

    public String getMaskedPan() {
        return this.maskedPan;
    }

    public String getMaskedRealPan() {
        return this.maskedRealPan;
    }

    public int getNumberOfTokenPerDownload() {
        return this.numberOfTokenPerDownload;
    }

    public String getSaltHex() {
        return this.salt;
    }

    public String getTokenID() {
        return this.tokenID;
    }

    public String getTrack2DiscretionaryData() {
        return this.track2DiscretionaryData;
    }

    public int getTtlMins() {
        return this.ttlMins;
    }

    /**
     * Joins the masked elements inside brackets, adding a comma only while i < size - 1, so no
     * comma trails the last element. A null list returns null and an empty list returns "[]". A
     * null element shows as "null" because StringBuffer appends that text. Example:
     * ["0123456789AB", "ABC"] becomes "[01234567...,ABC]".
     */
    public String maskListTLVString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer("[");
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(maskTLVString(list.get(i)));
            if (i < list.size() - 1) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * Only strings longer than nine characters are cut: they keep their first eight characters
     * plus "...". For example, the 12-character "0123456789AB" becomes "01234567...". Null and
     * strings of nine characters or fewer, such as "012345678", come back unchanged.
     */
    public String maskTLVString(String elementString) {
        if (elementString != null && elementString.length() > 9) {
            return elementString.substring(0, 8) + "...";
        }
        return elementString;
    }

    public void setCardFaceIdex(String cardFaceIdex) {
        this.cardFaceIdex = cardFaceIdex;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setCummulativeAmount(long cummulativeAmount) {
        this.cummulativeAmount = cummulativeAmount;
    }

    public void setEncryptedTLVs(String encryptedTLVs) {
        this.encryptedTLVs = encryptedTLVs;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /**
     * Stores the given string in the hash column as is, with no conversion; setSaltHex does the
     * same for the salt column.
     */
    public void setHashHex(String hex) {
        this.hash = hex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setNumberOfTokenPerDownload(int numberOfTokenPerDownload) {
        this.numberOfTokenPerDownload = numberOfTokenPerDownload;
    }

    public void setSaltHex(String hex) {
        this.salt = hex;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public void setTtlMins(int ttlMins) {
        this.ttlMins = ttlMins;
    }

    /**
     * Puts one field per line and passes only encryptedTLVs through maskTLVString. Every other
     * column is appended as stored. NOFCardData's override begins with this output.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CardData{").append("\n").append("id=").append(this.id).append("\n").append("issuerID='").append(this.issuerID).append('\'').append("\n").append("cardID='").append(this.cardID).append('\'').append("\n").append("tokenID='").append(this.tokenID).append('\'').append("\n").append("maskedRealPan='").append(this.maskedRealPan).append('\'').append("\n").append("maskedPan='").append(this.maskedPan).append('\'').append("\n").append("track2DiscretionaryData='").append(this.track2DiscretionaryData).append('\'').append("\n").append("expiry='").append(this.expiry).append('\'').append("\n").append("encryptedTLVs='").append(maskTLVString(this.encryptedTLVs)).append('\'').append("\n").append("numberOfTokenPerDownload=").append(this.numberOfTokenPerDownload).append("\n").append("cardState='").append(this.cardState).append('\'').append("").append(this.ttlMins).append("\n").append("cardFaceIdex='").append(this.cardFaceIdex).append('\'').append("\n").append("cummulativeAmount=").append(this.cummulativeAmount).append("\n").append("salt=").append(this.salt).append("\n").append("hash=").append(this.hash).append("\n").append("cardVersion=").append(this.cardVersion).append("");
        return sb.toString();
    }

    /**
     * Gives the same fields on one line separated by commas and closes with a brace, masking
     * encryptedTLVs the same way as toDebugString.
     */
    @Override
    public String toString() {
        return "CardData{" + "id=" + this.id + ", issuerID='" + this.issuerID + '\'' + ", cardID='" + this.cardID + '\'' + ", tokenID='" + this.tokenID + '\'' + ", maskedRealPan='" + this.maskedRealPan + '\'' + ", maskedPan='" + this.maskedPan + '\'' + ", track2DiscretionaryData='" + this.track2DiscretionaryData + '\'' + ", expiry='" + this.expiry + '\'' + ", encryptedTLVs='" + maskTLVString(this.encryptedTLVs) + '\'' + ", numberOfTokenPerDownload=" + this.numberOfTokenPerDownload + ", cardState='" + this.cardState + '\'' + ", ttlMins=" + this.ttlMins + ", cardFaceIdex='" + this.cardFaceIdex + '\'' + ", cummulativeAmount=" + this.cummulativeAmount + ", salt=" + this.salt + ", hash=" + this.hash + ", cardVersion=" + this.cardVersion + '}';
    }
}
