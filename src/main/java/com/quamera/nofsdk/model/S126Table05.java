/*
 * Builds the 100-character group for S126 table 05, made of a transaction cryptogram, its data and
 * a reserved field, plus its TLV form. The constructor uppercases the two cryptogram values and
 * turns a null reserved field into spaces; each getter fits its field to a fixed width. The nested
 * TxnCryptogramData only stores its five inputs, with zero or space defaults for null.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.card.StringPadUtils;

import java.util.Locale;

/**
 * S126 Table 05 - Transaction Cryptogram Data
 *
 */
public class S126Table05 {

    private String txnCryptogram; // length = 16
    private String txnCryptogramData; // length = 64
    private String rfu; // length = 20 // white space

    public S126Table05(String txnCryptogram, String txnCryptogramData, String rfu) {
        // Locale.US keeps the uppercasing independent of the device's default locale, so "ab12"
        // becomes "AB12" everywhere.
        this.txnCryptogram = StringPadUtils.nullToEmpty(txnCryptogram).toUpperCase(Locale.US);
        this.txnCryptogramData = StringPadUtils.nullToEmpty(txnCryptogramData).toUpperCase(Locale.US);
        // A null rfu becomes 20 spaces; a given rfu is kept as is and only sized in getRfu.
        this.rfu = rfu == null ? StringPadUtils.repeatChar(' ', 20) : rfu;
    }

    /**
     * Future use
     */
    public String getRfu() {
        return StringPadUtils.padOrTruncate(rfu, 20, ' ');
    }

    /**
     * Transaction cryptogram
     */
    public String getTxnCryptogram() {
        return StringPadUtils.padOrTruncate(txnCryptogram, 16, ' ');
    }

    /**
     * Transaction cryptogram data
     */
    public String getTxnCryptogramData() {
        return StringPadUtils.padOrTruncate(txnCryptogramData, 64, ' ');
    }

    /**
     * Shows stored values without padding, so lengths can differ from toString.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder("S126Table05{");
        sb.append("txnCryptogram='").append(txnCryptogram).append('\'');
        sb.append(", txnCryptogramData='").append(txnCryptogramData).append('\'');
        sb.append(rfu).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Group string (100 bytes)
     *
     * @return Group String (100 bytes)
     */
    @Override
    public String toString() {
        // The layout is cryptogram at 0–15, cryptogram data at 16–79 and reserved field at 80–99,
        // 100 characters in all, matching the "05100" prefix in toTlvString.
        return getTxnCryptogram() +
                getTxnCryptogramData() +
                getRfu();
    }

    /**
     * TLV format string
     *
     * @return TLV string
     */
    public String toTlvString() {
        return "05100" + toString();
    }

    public static class TxnCryptogramData {

        private String sdkTxnCounter;
        private String sdkTimestamp;
        private String netsHostTimestamp; // length = 12
        private String pkcs1; // length = 16
        private String rfu; // length = 20

        /**
         * @param netsHostTimestamp null - fill with twelve "0"
         * @param pkcs1 null - fill with sixteen "0"
         * @param rfu null - fill with white space
         */
        public TxnCryptogramData(String sdkTxnCounter,
                                 String sdkTimestamp,
                                 String netsHostTimestamp,
                                 String pkcs1,
                                 String rfu) {
            this.sdkTxnCounter = StringPadUtils.nullToEmpty(sdkTxnCounter);
            this.sdkTimestamp = StringPadUtils.nullToEmpty(sdkTimestamp);
            // Null host timestamp and pkcs1 become twelve and sixteen zeros and a null rfu becomes
            // twenty spaces; the two SDK values only turn null into empty text.
            this.netsHostTimestamp = netsHostTimestamp == null ? StringPadUtils.repeatChar('0', 12) : netsHostTimestamp;
            this.pkcs1 = pkcs1 == null ? StringPadUtils.repeatChar('0', 16) : pkcs1;
            this.rfu = rfu == null ? StringPadUtils.repeatChar(' ', 20) : rfu;
        }
    }

}
