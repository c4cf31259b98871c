package com.zalnovex.netspay.model;

/**
 * The merchant a card is registered with: merchant id, application id, merchant user id and the
 * device uuid (or troubleshooting id) sent with it.
 */
public class MerchantInfo {
    private final String mid;
    private final String aid;
    private final String muid;
    private final String uuid;

    public MerchantInfo(String mid, String aid, String muid, String uuid) {
        this.mid = mid;
        this.aid = aid;
        this.muid = muid;
        this.uuid = uuid;
    }

    public String getMid() {
        return mid;
    }

    public String getAid() {
        return aid;
    }

    public String getMuid() {
        return muid;
    }

    public String getUuid() {
        return uuid;
    }
}
