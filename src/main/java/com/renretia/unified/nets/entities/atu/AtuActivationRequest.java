/*
 * Builds the XML body of an activation request. toXml opens the document and the root element,
 * lets AtuRequest write the shared audit and time elements, and then has the nested Cepas2 write
 * its amount and byte fields inside a cepas2 element. Cepas2 keeps private copies of its byte
 * arrays: each setter copies its input and each getter returns a fresh clone. setCepas2 must be
 * called before toXml, otherwise toXml returns null.
 */
package com.renretia.unified.nets.entities.atu;

import codec.ResultUtils;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class AtuActivationRequest extends AtuRequest {

    private final static String TAG = "AtuActivationRequest";

    private Cepas2 cepas2;

    @SuppressLint("ForbiddenObjectStringRepresentation")
    @Override
    public String toXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // The second argument writes standalone="yes" into the XML declaration.
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag(null, "atuActivationRequest");
            // The parent's elements come first, directly under the root and before cepas2.
            super.toXml(serializer);
            serializer.startTag(null, "cepas2");
            // A null cepas2 throws NullPointerException here, and the catch below turns that into
            // a null return.
            cepas2.toXml(serializer);
            serializer.endTag(null, "cepas2");
            serializer.endTag(null, "atuActivationRequest");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            Log.e(TAG, "Failed to serialize activation request", e);
            return null;
        }
    }

    public void setCepas2(Cepas2 cepas2) {
        this.cepas2 = cepas2;
    }

    public Cepas2 getCepas2() {
        return cepas2;
    }

    public static class Cepas2 {
        private byte[] atuActivationCode;

        private int atuAmount;

        private byte[] crn;

        private byte[] logRecord;

        private byte[] purseRecord;

        private byte[] trn;

        private byte[] trp;

        public byte[] getAtuActivationCode() {
            // Returns a clone so callers cannot alter the stored bytes. Calling a byte getter
            // before its setter throws NullPointerException.
            return atuActivationCode.clone();
        }

        public int getAtuAmount() {
            return atuAmount;
        }

        public byte[] getCrn() {
            return crn.clone();
        }

        public byte[] getLogRecord() {
            return logRecord.clone();
        }

        public byte[] getPurseRecord() {
            return purseRecord.clone();
        }

        public byte[] getTrn() {
            return trn.clone();
        }

        public byte[] getTrp() {
            return trp.clone();
        }

        public void setAtuActivationCode(byte[] atuActivationCode) {
            // Copies the input so later changes to the caller's array do not reach the stored
            // value; a null argument throws NullPointerException at .length.
            var shallowCopy = new byte[atuActivationCode.length];
            System.arraycopy(atuActivationCode, 0, shallowCopy, 0, atuActivationCode.length);
            this.atuActivationCode = shallowCopy;
        }

        public void setAtuAmount(int atuAmount) {
            this.atuAmount = atuAmount;
        }

        public void setCrn(byte[] crn) {
            var shallowCopy = new byte[crn.length];
            System.arraycopy(crn, 0, shallowCopy, 0, crn.length);
            this.crn = shallowCopy;
        }

        public void setLogRecord(byte[] logRecord) {
            var shallowCopy = new byte[logRecord.length];
            System.arraycopy(logRecord, 0, shallowCopy, 0, logRecord.length);
            this.logRecord = shallowCopy;
        }

        public void setPurseRecord(byte[] purseRecord) {
            var shallowCopy = new byte[purseRecord.length];
            System.arraycopy(purseRecord, 0, shallowCopy, 0, purseRecord.length);
            this.purseRecord = shallowCopy;
        }

        public void setTrn(byte[] trn) {
            var shallowCopy = new byte[trn.length];
            System.arraycopy(trn, 0, shallowCopy, 0, trn.length);
            this.trn = shallowCopy;
        }

        public void setTrp(byte[] trp) {
            var shallowCopy = new byte[trp.length];
            System.arraycopy(trp, 0, shallowCopy, 0, trp.length);
            this.trp = shallowCopy;
        }

        /**
         * Writes the children in a fixed order that differs from the field order: atuAmount,
         * atuActivationCode, purseRecord, trn, crn, trp, logRecord. Each byte array is turned into
         * text by ResultUtils.toHex. It writes only the child elements, so the caller must open
         * and close the enclosing tag.
         */
        public void toXml(XmlSerializer serializer) throws IOException {
            serializer.startTag(null, "atuAmount");
            // The amount is written as plain decimal, so 500 becomes "500" and a negative value
            // keeps its minus sign.
            serializer.text(Integer.toString(atuAmount));
            serializer.endTag(null, "atuAmount");
            serializer.startTag(null, "atuActivationCode");
            serializer.text(ResultUtils.toHex(atuActivationCode));
            serializer.endTag(null, "atuActivationCode");
            serializer.startTag(null, "purseRecord");
            serializer.text(ResultUtils.toHex(purseRecord));
            serializer.endTag(null, "purseRecord");
            serializer.startTag(null, "trn");
            serializer.text(ResultUtils.toHex(trn));
            serializer.endTag(null, "trn");
            serializer.startTag(null, "crn");
            serializer.text(ResultUtils.toHex(crn));
            serializer.endTag(null, "crn");
            serializer.startTag(null, "trp");
            serializer.text(ResultUtils.toHex(trp));
            serializer.endTag(null, "trp");
            serializer.startTag(null, "logRecord");
            serializer.text(ResultUtils.toHex(logRecord));
            serializer.endTag(null, "logRecord");
        }
    }
}
