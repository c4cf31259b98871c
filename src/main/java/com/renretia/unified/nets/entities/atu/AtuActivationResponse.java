/*
 * Reads an activation response from XML through a pull parser. parseTag is called with the parser
 * on a start tag. It first lets AtuResponse handle the shared tags, then reads responseCode,
 * msgToCustomer or a nested cepas2 element, and returns false for any other name. The nested
 * Cepas2 walks its own children until its end tag, turning each known child into a string, int,
 * byte or byte array and skipping unknown ones.
 */
package com.renretia.unified.nets.entities.atu;

import codec.ResultUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AtuActivationResponse extends AtuResponse {
    private Cepas2 cepas2;
    private String msgToCustomer;
    private String responseCode;

    public Cepas2 getCepas2() {
        return cepas2;
    }

    public String getMsgToCustomer() {
        return msgToCustomer;
    }

    public String getResponseCode() {
        return responseCode;
    }

    @Override
    public boolean parseTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Parent tags take priority, so a name that AtuResponse handles never reaches the checks
        // below.
        if (super.parseTag(parser)) {
            return true;
        }
        var name = parser.getName();
        if ("responseCode".equals(name)) {
            responseCode = readText(parser);
            // require throws XmlPullParserException unless the parser now sits on this element's
            // end tag, which leaves the parser positioned after the element for the next call.
            parser.require(XmlPullParser.END_TAG, null, "responseCode");
        } else if ("msgToCustomer".equals(name)) {
            msgToCustomer = readText(parser);
            parser.require(XmlPullParser.END_TAG, null, "msgToCustomer");
        } else if ("cepas2".equals(name)) {
            // The nested object is created and filled only when none is set yet, so existing
            // values are kept, whether they came from an earlier cepas2 element or from setCepas2.
            if (cepas2 == null) {
                cepas2 = new Cepas2();
                cepas2.parseXml(parser);
            }
        } else {
            // Unknown names are reported as unhandled without consuming anything.
            return false;
        }
        // This is reached for every handled name, including a cepas2 element that was not parsed
        // because one was already set.
        return true;
    }

    public void setCepas2(Cepas2 cepas2) {
        this.cepas2 = cepas2;
    }

    public void setMsgToCustomer(String msgToCustomer) {
        this.msgToCustomer = msgToCustomer;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class Cepas2 {
        private String activationCode;

        private int atuAmount;

        private String can;

        private byte[] creditCryptogram2;

        private String csn;

        private String customerId;

        private String customerIdType;

        private byte debitOption;

        private byte[] txnHeader;

        private byte[] txnUserData;

        public String getActivationCode() {
            return activationCode;
        }

        public int getAtuAmount() {
            return atuAmount;
        }

        public String getCan() {
            return can;
        }

        public byte[] getCreditCryptogram2() {
            // Byte array getters return clones. They throw NullPointerException when the matching
            // element was absent and no setter was called.
            return creditCryptogram2.clone();
        }

        public String getCsn() {
            return csn;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerIdType() {
            return customerIdType;
        }

        public byte getDebitOption() {
            return debitOption;
        }

        public byte[] getTxnHeader() {
            return txnHeader.clone();
        }

        public byte[] getTxnUserData() {
            return txnUserData.clone();
        }

        /**
         * Must be called with the parser on the cepas2 start tag. Each recognised child is read
         * through its own end tag, so the first END_TAG seen at the loop head is cepas2's closing
         * tag, and the method returns with the parser on it.
         */
        public void parseXml(XmlPullParser parser) throws IOException, XmlPullParserException {
            while (parser.next() != XmlPullParser.END_TAG) {
                // Text and whitespace between child elements are ignored.
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                var name = parser.getName();
                if ("customerId".equals(name)) {
                    customerId = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "customerId");
                } else if ("customerIdType".equals(name)) {
                    customerIdType = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "customerIdType");
                } else if ("can".equals(name)) {
                    can = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "can");
                } else if ("csn".equals(name)) {
                    csn = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "csn");
                } else if ("atuAmount".equals(name)) {
                    // Parses decimal text. Empty or non-numeric text throws NumberFormatException,
                    // which is not caught here.
                    atuAmount = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, null, "atuAmount");
                } else if ("activationCode".equals(name)) {
                    activationCode = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, "activationCode");
                } else if ("debitOption".equals(name)) {
                    // Parses base-16 text into a signed byte: "0A" gives 10 and "7F" gives 127.
                    // "80" or anything higher throws NumberFormatException, because 128 exceeds
                    // Byte.MAX_VALUE.
                    debitOption = Byte.parseByte(readText(parser), 16);
                    parser.require(XmlPullParser.END_TAG, null, "debitOption");
                } else if ("txnHeader".equals(name)) {
                    // Byte array fields are decoded with ResultUtils.fromHex and stored directly,
                    // without the copy that the setters make.
                    txnHeader = ResultUtils.fromHex(readText(parser));
                    parser.require(XmlPullParser.END_TAG, null, "txnHeader");
                } else if ("txnUserData".equals(name)) {
                    txnUserData = ResultUtils.fromHex(readText(parser));
                    parser.require(XmlPullParser.END_TAG, null, "txnUserData");
                } else if ("creditCryptogram2".equals(name)) {
                    creditCryptogram2 = ResultUtils.fromHex(readText(parser));
                    parser.require(XmlPullParser.END_TAG, null, "creditCryptogram2");
                } else {
                    // Any other child goes to skipTag. The loop relies on skipTag to consume that
                    // element through its end tag; otherwise the child's END_TAG would end the
                    // loop early.
                    skipTag(parser);
                }
            }
        }

        public void setActivationCode(String activationCode) {
            this.activationCode = activationCode;
        }

        public void setAtuAmount(int atuAmount) {
            this.atuAmount = atuAmount;
        }

        public void setCan(String can) {
            this.can = can;
        }

        public void setCreditCryptogram2(byte[] creditCryptogram2) {
            // Setters copy their input, so the response keeps its own bytes, separate from the
            // caller's array.
            var shallowCopy = new byte[creditCryptogram2.length];
            System.arraycopy(creditCryptogram2, 0, shallowCopy, 0, creditCryptogram2.length);
            this.creditCryptogram2 = shallowCopy;
        }

        public void setCsn(String csn) {
            this.csn = csn;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setCustomerIdType(String customerIdType) {
            this.customerIdType = customerIdType;
        }

        public void setDebitOption(byte debitOption) {
            this.debitOption = debitOption;
        }

        public void setTxnHeader(byte[] txnHeader) {
            var shallowCopy = new byte[txnHeader.length];
            System.arraycopy(txnHeader, 0, shallowCopy, 0, txnHeader.length);
            this.txnHeader = shallowCopy;
        }

        public void setTxnUserData(byte[] txnUserData) {
            var shallowCopy = new byte[txnUserData.length];
            System.arraycopy(txnUserData, 0, shallowCopy, 0, txnUserData.length);
            this.txnUserData = shallowCopy;
        }
    }
}
