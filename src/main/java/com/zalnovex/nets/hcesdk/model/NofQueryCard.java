package com.zalnovex.nets.hcesdk.model;

/**
 * One card of a card-on-file query answer (MAPNOFQueryCardsResponse.getCards): the merchant it is
 * registered with, its card face, last digits and ids.
 */
public class NofQueryCard {
    public final String merchantName;
    public final String cardFaceIndex;
    public final String lastDigits;
    public final String multiCardSupport;
    public final String mid;
    public final String aid;
    public final String muid;
    public final String uuid;

    public NofQueryCard(String merchantName, String cardFaceIndex, String lastDigits, String multiCardSupport,
                        String mid, String aid, String muid, String uuid) {
        this.merchantName = merchantName;
        this.cardFaceIndex = cardFaceIndex;
        this.lastDigits = lastDigits;
        this.multiCardSupport = multiCardSupport;
        this.mid = mid;
        this.aid = aid;
        this.muid = muid;
        this.uuid = uuid;
    }
}
