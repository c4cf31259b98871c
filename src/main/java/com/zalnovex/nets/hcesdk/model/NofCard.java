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

    /** The app-facing view of a stored card-on-file row; a missing row gives a card with no ids. */
    public NofCard(com.zalnovex.nets.hcesdk.orm.database.NOFCardData data) {
        if (data != null) {
            this.nofCardID = data.getNofCardID();
            this.mid = data.getMid();
            this.muid = data.getMuid();
            this.aid = data.getAid();
            this.uuid = data.getUuid();
            setCardID(data.getCardID());
            setIssuerID(data.getIssuerID());
        }
    }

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
