/*
 * ORMLite entity for the nof_cached_card table that adds six String columns to those declared in
 * CacheCardData. ORMLite walks the superclass chain, so the inherited fields, including the
 * generated id, are mapped into this table too. The annotations give their column names as
 * literals, separate from the constants above them, so renaming a column means editing both
 * places.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "nof_cached_card")
public class NOFCacheCardData extends CacheCardData {

    public static final String NOF_CARD_ID = "";
    public static final String AID = "";
    public static final String MID = "mid";
    public static final String MUID = "muid";
    public static final String UUID = "uuid";
    public static final String DEVICE_INFO = "deviceInfo";

    /**
     * This field is stored in column nofCardID, while NOFCardData stores its equivalent field in
     * nof_card_id, so queries against the two tables need different names.
     */
    @DatabaseField(columnName = "nofCardID")
    private String nofCardID;

    @DatabaseField(columnName = "aid")
    private String aid;

    @DatabaseField(columnName = "mid")
    private String mid;

    @DatabaseField(columnName = "muid")
    private String muid;

    @DatabaseField(columnName = "uuid")
    private String uuid;

    @DatabaseField(columnName = "deviceInfo")
    private String deviceInfo;


    public String getAid() {
        return aid;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getNofCardId() {
        return nofCardID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setNofCardId(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
