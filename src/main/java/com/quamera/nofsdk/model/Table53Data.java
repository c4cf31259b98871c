/*
 * Parses a 105-character table 53 string into seven fixed-width fields. The raw text comes from
 * the constructor or setData, and the fields stay null until parse succeeds. parse checks the "53"
 * prefix and the total length, reads the three-digit length after the tag, and slices the value
 * using the width settings below.
 */
package com.quamera.nofsdk.model;

public class Table53Data {
    private String data;
    private String txnCryptogram;
    private String sdkCounter;
    private String mukTimestamp;
    private String netsHostTimestamp;
    private String unpredictedNumber;
    private String rfu2;
    private String rfu1;

    /**
     * These widths drive both the length check and the slice offsets in parse, so changing one
     * moves every later field; together they add to 100, the value length.
     */
    private int txnCryptogramLength = 16;
    private int sdkCounterLength = 4;
    private int mukTimestampLength = 12;
    private int netsHostTimestampLength = 12;
    private int unpredictedNumberLength = 32;
    private int rfu2Length = 4;
    private int rfu1Length = 20;

    public Table53Data(String data) {
        this.data = data;
    }

    /**
     * A null data fails on the first check with a NullPointerException; if parse throws before the
     * slicing, previously parsed fields keep their old values.
     */
    public void parse() throws Exception {
        if (!data.startsWith("53")) {
            throw new Exception("Table53 - Invalid data!");
        }

        // 16 + 5 + 4 + 12 + 12 + 32 + 4 + 20 = 105, where 5 is the two-character tag plus the
        // three-digit length.
        int validLength = txnCryptogramLength + 5 + sdkCounterLength + mukTimestampLength + netsHostTimestampLength + unpredictedNumberLength + rfu2Length + rfu1Length;
        if (data.length() != validLength) {
            throw new Exception("Table53 - Invalid length!");
        }
        // Since data must start with "53", indexOf returns 0 and table53 equals data; a stated
        // length that is not a number throws NumberFormatException, one above 100 runs past the
        // end and throws StringIndexOutOfBoundsException, and one below 100 makes a later slice
        // throw.
        String table53 = data.substring(data.indexOf("53"),data.length());
        // value length is the three digits after the "53" tag
        String value = table53.substring(5, Integer.valueOf(table53.substring(table53.indexOf("53") + 2,5)) + 5);

        // Fields are cut from value in order: cryptogram 0–15, counter 16–19, timestamp 20–31,
        // host timestamp 32–43, unpredicted number 44–75, rfu2 76–79 and rfu1 80–99, so rfu2 comes
        // before rfu1.
        txnCryptogram = value.substring(0,txnCryptogramLength);//16

        sdkCounter = value.substring(txnCryptogramLength, txnCryptogramLength + sdkCounterLength);//20

        mukTimestamp = value.substring(txnCryptogramLength + sdkCounterLength, txnCryptogramLength+sdkCounterLength + mukTimestampLength);//32

        netsHostTimestamp = value.substring(txnCryptogramLength+sdkCounterLength+mukTimestampLength,txnCryptogramLength+sdkCounterLength+mukTimestampLength+netsHostTimestampLength);//44

        unpredictedNumber = value.substring(txnCryptogramLength+sdkCounterLength+mukTimestampLength+netsHostTimestampLength,
                txnCryptogramLength+sdkCounterLength+mukTimestampLength+netsHostTimestampLength+unpredictedNumberLength);//76

        rfu2 = value.substring(txnCryptogramLength+sdkCounterLength+mukTimestampLength+netsHostTimestampLength+unpredictedNumberLength,
                txnCryptogramLength+sdkCounterLength+mukTimestampLength+netsHostTimestampLength+unpredictedNumberLength+rfu2Length);//80

        rfu1 = value.substring(txnCryptogramLength+sdkCounterLength+mukTimestampLength+netsHostTimestampLength+unpredictedNumberLength+rfu2Length,
                txnCryptogramLength+sdkCounterLength+mukTimestampLength+netsHostTimestampLength+unpredictedNumberLength+rfu2Length+rfu1Length);//100




    }


    public String getData() {
        return data;
    }

    public String getMukTimestamp() {
        return mukTimestamp;
    }

    public String getNetsHostTimestamp() {
        return netsHostTimestamp;
    }

    public String getRfu1() {
        return rfu1;
    }

    public String getRfu2() {
        return rfu2;
    }

    public String getSdkCounter() {
        return sdkCounter;
    }

    public String getTxnCryptogram() {
        return txnCryptogram;
    }

    public String getUnpredictedNumber() {
        return unpredictedNumber;
    }

    /**
     * Replacing data does not clear or refresh the parsed fields; call parse again to bring them
     * in line.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setMukTimestamp(String mukTimestamp) {
        this.mukTimestamp = mukTimestamp;
    }

    public void setNetsHostTimestamp(String netsHostTimestamp) {
        this.netsHostTimestamp = netsHostTimestamp;
    }

    public void setRfu1(String rfu1) {
        this.rfu1 = rfu1;
    }

    public void setRfu2(String rfu2) {
        this.rfu2 = rfu2;
    }

    public void setSdkCounter(String sdkCounter) {
        this.sdkCounter = sdkCounter;
    }

    public void setTxnCryptogram(String txnCryptogram) {
        this.txnCryptogram = txnCryptogram;
    }

    public void setUnpredictedNumber(String unpredictedNumber) {
        this.unpredictedNumber = unpredictedNumber;
    }

    /**
     * Before parse succeeds, the parsed fields appear here as null.
     */
    @Override
    public String toString() {
        StringBuilder toStringMsg = new StringBuilder();
        toStringMsg.append("Table53Data [data=");
        toStringMsg.append(data);
        toStringMsg.append(", txnCryptogram=");
        toStringMsg.append(txnCryptogram);
        toStringMsg.append(", sdkCounter=");
        toStringMsg.append(sdkCounter);
        toStringMsg.append(", mukTimestamp=");
        toStringMsg.append(mukTimestamp);
        toStringMsg.append(", netsHostTimestamp=");
        toStringMsg.append(netsHostTimestamp);
        toStringMsg.append(", unpredictedNumber=");
        toStringMsg.append(unpredictedNumber);
        toStringMsg.append(rfu2);
        toStringMsg.append(rfu1);
        toStringMsg.append("");

        return toStringMsg.toString();
    }


}
