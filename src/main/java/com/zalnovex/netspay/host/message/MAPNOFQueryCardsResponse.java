/*
 * Receives a card query response from Gson and converts its card list into domain NofQueryCard
 * objects. No field has a setter or initializer, so every value comes from the parsed JSON or
 * stays null. Each raw card entry is a nested QueryCard whose fields are read through static
 * accessors that take the card as an argument. getCards performs the conversion on every call, and
 * the remaining getters return the header fields unchanged.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import com.zalnovex.nets.hcesdk.model.NofQueryCard;

import java.util.ArrayList;
import java.util.List;

public class MAPNOFQueryCardsResponse {

    @SerializedName("messageType")
    private String messageType;
    @SerializedName("respCode")
    private String respCode;
    @SerializedName("error")
    private String error;
    @SerializedName("version")
    private String version;
    /**
     * The Java name cards maps to the wire key "nofCards".
     */
    @SerializedName("nofCards")
    private List<QueryCard> cards;

    /**
     * Every accessor is static and reads the fields of the card passed in, so a null argument ends
     * in a NullPointerException; getCards filters out null entries before calling them.
     */
    public static final class QueryCard {

        @SerializedName("uuid")
        private String uuid;
        @SerializedName("merchantName")
        private String merchantName;
        @SerializedName("cardFaceIndex")
        private String cardFaceIndex;
        @SerializedName("aid")
        private String aid;
        /**
         * The wire key "last4DigitPan" is stored under the Java name lastDigits.
         */
        @SerializedName("last4DigitPan")
        private String lastDigits;
        @SerializedName("mid")
        private String mid;
        @SerializedName("muid")
        private String muid;
        @SerializedName("multiCardSupport")
        private String multiCardSupport;

        public static String getAid(QueryCard card) {
            return card.aid;
        }

        public static String getCardFaceIndex(QueryCard card) {
            return card.cardFaceIndex;
        }

        public static String getLastDigits(QueryCard card) {
            return card.lastDigits;
        }

        public static String getMerchantName(QueryCard card) {
            return card.merchantName;
        }

        public static String getMid(QueryCard card) {
            return card.mid;
        }

        public static String getMuid(QueryCard card) {
            return card.muid;
        }

        public static String getMultiCardSupport(QueryCard card) {
            return card.multiCardSupport;
        }

        public static String getUuid(QueryCard card) {
            return card.uuid;
        }
    }

    /**
     * Builds a new list on every call, skipping null entries. A null or empty source list returns
     * null, not an empty list, so callers must check for null. A list of only null entries returns
     * an empty list. For example, the entries [A, null, B] give two NofQueryCard objects, built
     * from A and B in that order.
     */
    public final List<NofQueryCard> getCards() {
        if (cards != null && cards.size() > 0) {
            List<NofQueryCard> domainList = new ArrayList<NofQueryCard>();
            for (int i = 0; i < cards.size(); i++) {
                QueryCard card = cards.get(i);
                if (card != null) {
                    // All eight arguments are Strings, so the compiler cannot catch a change in
                    // their order; this call passes merchant name, card face index, last digits,
                    // multi-card support, mid, aid, muid, uuid, and the order must match the
                    // NofQueryCard constructor.
                    domainList.add(
                            new NofQueryCard(QueryCard.getMerchantName(card),
                                    QueryCard.getCardFaceIndex(card),
                                    QueryCard.getLastDigits(card),
                                    QueryCard.getMultiCardSupport(card),
                                    QueryCard.getMid(card), QueryCard.getAid(card),
                                    QueryCard.getMuid(card), QueryCard.getUuid(card)));
                }
            }
            return domainList;
        }
        return null;
    }

    public String getError() {
        return error;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getVersion() {
        return version;
    }
}
