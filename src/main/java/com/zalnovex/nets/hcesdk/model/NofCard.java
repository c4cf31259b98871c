package com.zalnovex.nets.hcesdk.model;

/**
 * A card registered on file with a merchant (mid, muid, aid, uuid).
 */
public class NofCard extends Card {
    private String nofCardID;
    private String mid;
    private String muid;
    private String aid;
    private String uuid;

    public String getNofCardID() {
        return nofCardID;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
