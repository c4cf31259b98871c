/*
 * ORMLite entity for the cached_card table. Each annotated private field is one column, and every
 * field except id takes its column name from the public constant beside it, so queries can name
 * columns through those constants. Instances are plain holders with one getter and one setter per
 * field and no logic. ORMLite reads and writes the fields directly rather than through the
 * accessors. NOFCacheCardData extends this class, so its table repeats every column declared here.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cached_card")
public class CacheCardData {

    public static final String RECORD_ID = "";
    public static final String ISSUER_ID = "issuerID";
    public static final String CARD_ID = "cardID";
    public static final String FPAN = "fpan";
    public static final String PAN_SEQUENCE = "panSequence";
    public static final String PAN_EXPIRY = "panExpiry";
    public static final String BIN = "bin";
    public static final String TRACK2_DISC_DATA = "track2DiscrectionaryData";

    /**
     * ORMLite stores the database-generated key here when the row is created, and a fresh instance
     * holds 0 until then. setId lets a caller point an instance at an existing row.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long id;

    @DatabaseField(columnName = ISSUER_ID)
    private String issuerID;

    @DatabaseField(columnName = CARD_ID)
    private String cardID;

    @DatabaseField(columnName = FPAN)
    private String fpan;

    @DatabaseField(columnName = PAN_SEQUENCE)
    private String panSequence;

    @DatabaseField(columnName = PAN_EXPIRY)
    private String panExpiry;

    @DatabaseField(columnName = BIN)
    private String bin;

    @DatabaseField(columnName = TRACK2_DISC_DATA)
    private String track2DiscretionaryData;

    public String getBin() {
        return this.bin;
    }

    public String getCardID() {
        return this.cardID;
    }

    /**
     * getFPAN and setFpan differ in letter case. Persistence does not depend on that because
     * ORMLite binds to the fpan field itself.
     */
    public String getFPAN() {
        return this.fpan;
    }

    public long getId() {
        return this.id;
    }

    public String getIssuerID() {
        return this.issuerID;
    }

    public String getPanExpiry() {
        return this.panExpiry;
    }

    public String getPanSequence() {
        return this.panSequence;
    }

    public String getTrack2DiscretionaryData() {
        return this.track2DiscretionaryData;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setFpan(String fpan) {
        this.fpan = fpan;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }
}
