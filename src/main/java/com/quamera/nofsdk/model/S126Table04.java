/*
 * Builds the fixed-width 150-character group for S126 table 04 from eleven text fields, plus its
 * TLV form. The constructor turns null into empty text, except fee info, which defaults to six
 * zeros; each getter then fits its field to a fixed width with space fill. toString concatenates
 * the getters in layout order, and toTlvString prefixes tag and length.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.card.StringPadUtils;

/**
 * S126 Table 04
 *
 */
public class S126Table04 {

    /**
     * The widths of the fields below add up to 150, the size of the group that toString builds.
     */
    private String merchantName; // length = 20
    private String taxiNumber; // length = 12
    private String driverId; // length = 9
    private String jobNumber; // length = 10
    private String gst; // length = 6
    private String admin; // length = 6
    private String companyCode; // length = 6
    private String rfu01; // length = 51
    private String txnReferenceNumber; // length = 16
    private String rfu02; // length = 8
    private String feeInfo; // length = 6

    /**
     * Values are stored without length checks; a value that is too long or too short is only
     * fitted to width when its getter runs.
     */
    public S126Table04(String merchantName,
                       String taxiNumber,
                       String driverId,
                       String jobNumber,
                       String gst,
                       String admin,
                       String companyCode,
                       String rfu01,
                       String txnReferenceNumber,
                       String rfu02,
                       String feeInfo) {
        this.merchantName = StringPadUtils.nullToEmpty(merchantName);
        this.taxiNumber = StringPadUtils.nullToEmpty(taxiNumber);
        this.driverId = StringPadUtils.nullToEmpty(driverId);
        this.jobNumber = StringPadUtils.nullToEmpty(jobNumber);
        this.gst = StringPadUtils.nullToEmpty(gst);
        this.admin = StringPadUtils.nullToEmpty(admin);
        this.companyCode = StringPadUtils.nullToEmpty(companyCode);
        this.rfu01 = StringPadUtils.nullToEmpty(rfu01);
        this.txnReferenceNumber = StringPadUtils.nullToEmpty(txnReferenceNumber);
        this.rfu02 = StringPadUtils.nullToEmpty(rfu02);
        // Fee info is the one field with a non-empty default, yet its getter fills with spaces, so
        // a short non-null value such as "12" is widened with spaces, not zeros.
        this.feeInfo = feeInfo == null ? StringPadUtils.repeatChar('0', 6) : feeInfo;
    }

    /**
     * Admin charges
     */
    public String getAdmin() {
        return StringPadUtils.padOrTruncate(admin, 6, ' ');
    }

    /**
     * Company Code
     */
    public String getCompanyCode() {
        return StringPadUtils.padOrTruncate(companyCode, 6, ' ');
    }

    /**
     * Driver ID
     */
    public String getDriverId() {
        return StringPadUtils.padOrTruncate(driverId, 9, ' ');
    }

    /**
     * Fee info
     */
    public String getFeeInfo() {
        return StringPadUtils.padOrTruncate(feeInfo, 6, ' ');
    }

    /**
     * GST Charges
     */
    public String getGst() {
        return StringPadUtils.padOrTruncate(gst, 6, ' ');
    }

    /**
     * Job Number
     */
    public String getJobNumber() {
        return StringPadUtils.padOrTruncate(jobNumber, 10, ' ');
    }

    /**
     * Merchant Name
     */
    public String getMerchantName() {
        return StringPadUtils.padOrTruncate(merchantName, 20, ' ');
    }

    /**
     * Future use
     */
    public String getRfu01() {
        return StringPadUtils.padOrTruncate(rfu01, 51, ' ');
    }

    public String getRfu02() {
        return StringPadUtils.padOrTruncate(rfu02, 8, ' ');
    }

    /**
     * Taxi Number
     */
    public String getTaxiNumber() {
        return StringPadUtils.padOrTruncate(taxiNumber, 12, ' ');
    }

    /**
     * Transaction Reference Number
     */
    public String getTxnReferenceNumber() {
        return StringPadUtils.padOrTruncate(txnReferenceNumber, 16, ' ');
    }

    /**
     * Prints the stored values as given, not the padded ones, so it does not show the real field
     * widths.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder("S126Table04{");
        sb.append("merchantName='").append(merchantName).append('\'');
        sb.append(", taxiNumber='").append(taxiNumber).append('\'');
        sb.append(", driverId='").append(driverId).append('\'');
        sb.append(", jobNumber='").append(jobNumber).append('\'');
        sb.append(gst).append('\'');
        sb.append(", admin='").append(admin).append('\'');
        sb.append(", companyCode='").append(companyCode).append('\'');
        sb.append(rfu01).append('\'');
        sb.append(", txnReferenceNumber='").append(txnReferenceNumber).append('\'');
        sb.append(rfu02).append('\'');
        sb.append(feeInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Group string (150 bytes)
     *
     * @return Group String (150 bytes)
     */
    @Override
    public String toString() {
        // Offsets follow from this order: merchant name 0–19, taxi number 20–31, driver ID 32–40,
        // job number 41–50, GST 51–56, admin 57–62, company code 63–68, first reserved field
        // 69–119, reference number 120–135, second reserved field 136–143, fee info 144–149.
        return getMerchantName() +
                getTaxiNumber() +
                getDriverId() +
                getJobNumber() +
                getGst() +
                getAdmin() +
                getCompanyCode() +
                getRfu01() +
                getTxnReferenceNumber() +
                getRfu02() +
                getFeeInfo();
    }

    /**
     * TLV format string
     *
     * @return TLV string
     */
    public String toTlvString() {
        // Tag "04" plus the three-digit length 150 gives a 155-character result.
        return "04150" + toString();
    }

}
