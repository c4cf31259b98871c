package com.quamera.nofsdk.card;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * The default card's decrypted TLVs, kept in memory. The three encrypted parts (PAN, expiry date,
 * CVV) name the card the cache was loaded from; SystemParam.setDefaultCard reloads the cache when
 * they change. Callers lock on CardCache.class.
 */
public final class CardCache {
    public static String cachedPanEnc = "";
    public static String cachedExpDateEnc = "";
    public static String cachedCvvEnc = "";
    public static final HashMap<String, Tlv> cache = new HashMap<>();

    private CardCache() {
    }

    /** Reads every TLV of the hex string into the map, keyed by tag code. */
    public static void load(HashMap<String, Tlv> map, String tlvHex) {
        ByteArrayInputStream in = new ByteArrayInputStream(HexUtils.hexToBytes(tlvHex));
        while (in.available() > 0) {
            Tlv tlv = new Tlv();
            tlv.readFrom(in);
            if (tlv.tag == null) {
                break;
            }
            map.put(tlv.tag.code, tlv);
        }
    }
}
