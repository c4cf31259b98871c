/*
 * Builds the fixed-width 480-character group for S126 table 03 from an encrypted-data string and a
 * reserved field, plus its TLV form. The constructor only turns nulls into defaults, and each
 * getter fits its value to a fixed width through StringPadUtils.padOrTruncate, so widths are
 * enforced when output is read, not when values are stored. toString joins the getters in layout
 * order. The nested EncryptedNofData holds ten fixed-width fields, with zero fill for its index,
 * auth code and reserved field.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.card.StringPadUtils;

/**
 * S126 Table 03
 *
 */
public class S126Table03 {

    /**
     * Kept as given after null becomes empty; a value of any length is only fitted to 400
     * characters in getEncryptedNofData.
     */
    private String encryptedNofData; // length = 400
    private String rfu; // length = 80

    /**
     * A null rfu becomes 80 spaces; a non-null rfu is kept unchanged here, whatever its length,
     * and only sized in getRfu.
     */
    public S126Table03(String encryptedNofData, String rfu) {
        this.encryptedNofData = StringPadUtils.nullToEmpty(encryptedNofData);
        this.rfu = rfu == null ? StringPadUtils.repeatChar(' ', 80) : rfu;
    }

    public String getEncryptedNofData() {
        return StringPadUtils.padOrTruncate(encryptedNofData, 400, ' ');
    }

    public String getRfu() {
        return StringPadUtils.padOrTruncate(rfu, 80, ' ');
    }

    /**
     * Shows the stored, unpadded values, so its lengths can differ from toString; use toString or
     * toTlvString for the fixed-width layout.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder("S126Table03{");
        sb.append("encryptedNofData='").append(encryptedNofData).append('\'');
        sb.append(rfu).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Group string (480 bytes)
     *
     * @return Group String (480 bytes)
     */
    @Override
    public String toString() {
        // Order matters: the encrypted data fills offsets 0 to 399 and the reserved field 400 to
        // 479, 480 characters in all.
        return getEncryptedNofData() + getRfu();
    }

    /**
     * TLV format string
     *
     * @return TLV string
     */
    public String toTlvString() {
        // The prefix is tag "03" plus the three-digit length 480, so the result is 5 + 480 = 485
        // characters.
        return "03480" + toString();
    }

    /**
     * Field widths add to 48 + 4 + 2 + 64 + 15 + 4 + 6 + 12 + 6 + 39 = 200; this class stores and
     * sizes the fields but does not join them.
     */
    public static class EncryptedNofData {

        private String merchantToken; // length = 48
        private String merchantTokenExpiryDate; // length = 4
        private String merchantTokenIndex; // length = 2
        private String hashValueOfMerchantUserId; // length = 64
        private String nofRegisteredMerchantId; // length = 15
        private String currentTxnDate; // length = 4
        private String currentTxnTime; // length = 6
        private String currentTxnRrn; // length = 12
        private String cfaAuthCode; // length = 6
        private String rfu; // length = 39

        /**
         * @param merchantTokenIndex null - fill with "00"
         * @param cfaAuthCode null - fill with "000000"
         * @param rfu null - fill with "000000000000000000000000000000000000000" (39) zeros
         */
        public EncryptedNofData(String merchantToken,
                                String merchantTokenExpiryDate,
                                String merchantTokenIndex,
                                String hashValueOfMerchantUserId,
                                String nofRegisteredMerchantId,
                                String currentTxnDate,
                                String currentTxnTime,
                                String currentTxnRrn,
                                String cfaAuthCode,
                                String rfu) {
            // Fields without a documented default turn null into empty text, which their getters
            // then fill with spaces.
            this.merchantToken = StringPadUtils.nullToEmpty(merchantToken);
            this.merchantTokenExpiryDate = StringPadUtils.nullToEmpty(merchantTokenExpiryDate);
            // Each defaulted field gets an all-zero string of its full width, matching the '0'
            // fill its getter uses.
            this.merchantTokenIndex = merchantTokenIndex == null ? StringPadUtils.repeatChar('0', 2) : merchantTokenIndex;
            this.hashValueOfMerchantUserId = StringPadUtils.nullToEmpty(hashValueOfMerchantUserId);
            this.nofRegisteredMerchantId = StringPadUtils.nullToEmpty(nofRegisteredMerchantId);
            this.currentTxnDate = StringPadUtils.nullToEmpty(currentTxnDate);
            this.currentTxnTime = StringPadUtils.nullToEmpty(currentTxnTime);
            this.currentTxnRrn = StringPadUtils.nullToEmpty(currentTxnRrn);
            this.cfaAuthCode = cfaAuthCode == null ? StringPadUtils.repeatChar('0', 6) : cfaAuthCode;
            this.rfu = rfu == null ? StringPadUtils.repeatChar('0', 39) : rfu;
        }

        /**
         * CFA Auth Code
         */
        public String getCfaAuthCode() {
            // Fills with '0', unlike the date, time and ID getters, which fill with spaces; a null
            // code was stored as "000000" and reads back unchanged.
            return StringPadUtils.padOrTruncate(cfaAuthCode, 6, '0');
        }

        /**
         * Current Transaction Date
         */
        public String getCurrentTxnDate() {
            return StringPadUtils.padOrTruncate(currentTxnDate, 4, ' ');
        }

        /**
         * Current Transaction RRN
         */
        public String getCurrentTxnRrn() {
            return StringPadUtils.padOrTruncate(currentTxnRrn, 12, ' ');
        }

        /**
         * Current Transaction Time
         */
        public String getCurrentTxnTime() {
            return StringPadUtils.padOrTruncate(currentTxnTime, 6, ' ');
        }

        /**
         * Hashed value of merchant user ID
         */
        public String getHashValueOfMerchantUserId() {
            return StringPadUtils.padOrTruncate(hashValueOfMerchantUserId, 64, ' ');
        }

        /**
         * Merchant Token
         */
        public String getMerchantToken() {
            return StringPadUtils.padOrTruncate(merchantToken, 48, ' ');
        }

        /**
         * Merchant Token Expiry Date
         */
        public String getMerchantTokenExpiryDate() {
            return StringPadUtils.padOrTruncate(merchantTokenExpiryDate, 4, ' ');
        }

        public String getMerchantTokenIndex() {
            return StringPadUtils.padOrTruncate(merchantTokenIndex, 2, '0');
        }

        /**
         * NoF registered merchant ID
         */
        public String getNofRegisteredMerchantId() {
            return StringPadUtils.padOrTruncate(nofRegisteredMerchantId, 15, ' ');
        }

        /**
         * Future use
         */
        public String getRfu() {
            // Zero-filled to 39 characters, unlike the outer table's reserved field, which uses
            // spaces.
            return StringPadUtils.padOrTruncate(rfu, 39, '0');
        }
    }

}
