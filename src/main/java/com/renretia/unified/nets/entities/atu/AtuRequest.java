/*
 * Base class for requests that carry an audit number and a transaction timestamp. Subclasses build
 * the whole document in toXml() and call toXml(serializer) to write these shared fields.
 */
package com.renretia.unified.nets.entities.atu;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public abstract class AtuRequest {
    private int auditNumber;
    private Date txnDateTime;

    public abstract String toXml();

    public int getAuditNumber() {
        return auditNumber;
    }

    public String getTxnDate() {
        @SuppressLint("SimpleDateFormat")
        var format = new SimpleDateFormat("MMdd", Locale.US);
        // Locale.US keeps the digits ASCII whatever the device locale is. Formatting uses the
        // default time zone, and MMdd gives only month and day as four digits, with no year.
        return format.format(txnDateTime);
    }

    public Date getTxnDateTime() {
        return txnDateTime;
    }

    public String getTxnTime() {
        @SuppressLint("SimpleDateFormat")
        var format = new SimpleDateFormat("HHmmss", Locale.US);
        // HHmmss is 24-hour time with leading zeros, always six digits.
        return format.format(txnDateTime);
    }

    public void setAuditNumber(int auditNumber) {
        this.auditNumber = auditNumber;
    }

    public void setTxnDateTime(Date txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    /**
     * Writes auditNumber, txnTime and txnDate, in that order, as children of an element the caller
     * has already opened. txnDateTime must be set beforehand, since both time elements are
     * formatted from it.
     */
    public void toXml(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "auditNumber");
        serializer.text(Integer.toString(auditNumber));
        serializer.endTag(null, "auditNumber");
        serializer.startTag(null, "txnTime");
        serializer.text(getTxnTime());
        serializer.endTag(null, "txnTime");
        serializer.startTag(null, "txnDate");
        serializer.text(getTxnDate());
        serializer.endTag(null, "txnDate");
    }
}
