/*
 * Holds the fields of a registration's S126 table 01 and renders them as a fixed-width
 * 80-character group. The constructor turns null into empty text, except that amount becomes
 * twelve zeros and rfu becomes 26 spaces. Each getter fits its field to its width, and toString
 * joins the getters in field order. toTlvString puts the table number and group length in front.
 */
package com.quamera.nofsdk.model;

import com.quamera.nofsdk.card.StringPadUtils;

/**
 * S126 Table 01: the registration transaction (processing code, terminal, RRN, date and time,
 * amount and authorisation code).
 */
public class S126Table01 {

    private String procCode; // length = 6
    private String nofTid; // length = 8
    private String rrn; // length = 12
    private String regDate; // length = 4
    private String regTime; // length = 6
    private String amount; // length = 12
    private String authCode; // length = 6
    private String rfu; // length = 26

    /**
     * @param amount null - fill with twelve "0"
     * @param rfu null - fill with spaces
     */
    public S126Table01(String procCode, String nofTid, String rrn, String regDate, String regTime,
                       String amount, String authCode, String rfu) {
        // Widths are applied by the getters, not here, so stored values keep their given length
        // and only the rendered group is held to the fixed layout.
        this.procCode = StringPadUtils.nullToEmpty(procCode);
        this.nofTid = StringPadUtils.nullToEmpty(nofTid);
        this.rrn = StringPadUtils.nullToEmpty(rrn);
        this.regDate = StringPadUtils.nullToEmpty(regDate);
        this.regTime = StringPadUtils.nullToEmpty(regTime);
        this.amount = amount == null ? StringPadUtils.repeatChar('0', 12) : amount;
        this.authCode = StringPadUtils.nullToEmpty(authCode);
        this.rfu = rfu == null ? StringPadUtils.repeatChar(' ', 26) : rfu;
    }

    public String getProcCode() {
        return StringPadUtils.padOrTruncate(procCode, 6, ' ');
    }

    public String getNofTid() {
        return StringPadUtils.padOrTruncate(nofTid, 8, ' ');
    }

    public String getRrn() {
        return StringPadUtils.padOrTruncate(rrn, 12, ' ');
    }

    public String getRegDate() {
        return StringPadUtils.padOrTruncate(regDate, 4, ' ');
    }

    public String getRegTime() {
        return StringPadUtils.padOrTruncate(regTime, 6, ' ');
    }

    public String getAmount() {
        // Amount is the only field filled with '0' rather than spaces, keeping it all digits.
        return StringPadUtils.padOrTruncate(amount, 12, '0');
    }

    public String getAuthCode() {
        return StringPadUtils.padOrTruncate(authCode, 6, ' ');
    }

    public String getRfu() {
        return StringPadUtils.padOrTruncate(rfu, 26, ' ');
    }

    /**
     * Shows the stored, unfitted values and leaves out rfu.
     */
    public String toDebugString() {
        StringBuilder sb = new StringBuilder("S126Table01{");
        sb.append("procCode='").append(procCode).append('\'');
        sb.append(", nofTid='").append(nofTid).append('\'');
        sb.append(", rrn='").append(rrn).append('\'');
        sb.append(", regDate='").append(regDate).append('\'');
        sb.append(", regTime='").append(regTime).append('\'');
        sb.append(", amount='").append(amount).append('\'');
        sb.append(", authCode='").append(authCode).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Group string (80 bytes)
     */
    @Override
    public String toString() {
        // The order here fixes the layout: 6+8+12+4+6+12+6+26 = 80 characters.
        return getProcCode() + getNofTid() + getRrn() + getRegDate() + getRegTime() + getAmount()
                + getAuthCode() + getRfu();
    }

    /**
     * TLV format string
     */
    public String toTlvString() {
        // "01" names the table and "080" is the length of the group that toString yields.
        return "01080" + toString();
    }
}
