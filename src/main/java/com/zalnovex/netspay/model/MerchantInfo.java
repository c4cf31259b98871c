package com.zalnovex.netspay.model;

/**
 * The merchant a card is registered with: merchant id, merchant user id, application id and device uuid.
 */
public class MerchantInfo {
    private String mid;
    private String muid;
    private String aid;
    private String uuid;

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
