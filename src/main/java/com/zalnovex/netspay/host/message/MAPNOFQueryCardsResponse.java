package com.zalnovex.netspay.host.message;

import V6.b_2;

import com.zalnovex.nets.hcesdk.model.NofQueryCard;

import java.util.ArrayList;
import java.util.List;

/**
 * No field has a default or a setter, so each one is null until it is filled by something other
 * than these methods.
 */
public class MAPNOFQueryCardsResponse {

    @b_2("messageType")
    private String messageType;
    @b_2("respCode")
    private String respCode;
    @b_2("error")
    private String error;
    @b_2("version")
    private String version;
    @b_2("nofCards")
    private List<QueryCard> cards;

    public static final class QueryCard {

        @b_2("uuid")
        private String uuid;
        @b_2("merchantName")
        private String merchantName;
        @b_2("cardFaceIndex")
        private String cardFaceIndex;
        @b_2("aid")
        private String aid;
        /**
         * The field is named lastDigits, while its annotation string is last4DigitPan.
         */
        @b_2("last4DigitPan")
        private String lastDigits;
        @b_2("mid")
        private String mid;
        @b_2("muid")
        private String muid;
        @b_2("multiCardSupport")
        private String multiCardSupport;

        /**
         * These accessors are static and take the card as an argument. Passing null throws
         * NullPointerException.
         */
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
     * Returns null, not an empty list, when cards is null or empty. Null entries are skipped, so
     * the result can be shorter than cards, and it is empty if every entry is null. A new list is
     * built on every call.
     */
    public final List<NofQueryCard> getCards() {
        if (cards != null && cards.size() > 0) {
            List<NofQueryCard> domainList = new ArrayList<NofQueryCard>();
            for (int i = 0; i < cards.size(); i++) {
                QueryCard card = cards.get(i);
                if (card != null) {
                    // The argument order must match NofQueryCard's constructor. All eight are
                    // Strings, so swapping two still compiles.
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
