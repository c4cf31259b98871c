/*
 * Keeps an in-memory map from card face id to the date it was last checked, reached through a
 * lazily created singleton. A lookup returns null for an id that was never set.
 */
package com.zalnovex.netspay.api;

import java.util.Date;
import java.util.HashMap;

/**
 * <p>
 * A helper model that stores the last check date of a card face.</p>
 */
public class CardFaceExpiryHelper {
    private static CardFaceExpiryHelper SINGLETON;

    public static CardFaceExpiryHelper getSingleton() {
        if (SINGLETON == null) {
            SINGLETON = new CardFaceExpiryHelper();
        }
        return SINGLETON;
    }

    private HashMap<String, Date> lastCheckMap = null;

    /**
     * Because the constructor is public, an instance built directly gets its own map, separate
     * from the singleton's.
     */
    public CardFaceExpiryHelper() {
        if (lastCheckMap == null) {
            lastCheckMap = new HashMap<String, Date>();
        }
    }

    public synchronized Date getLastCheck(String cardFaceId) {
        return lastCheckMap.get(cardFaceId);
    }

    public synchronized void setLastCheck(String cardFaceId, Date date) {
        lastCheckMap.put(cardFaceId, date);
    }
}
