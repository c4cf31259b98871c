/*
 * Builds the XML for reversing an activation. The root element holds only the shared audit number,
 * time and date from AtuRequest, and toXml returns null if serialization fails.
 */
package com.renretia.unified.nets.entities.atu;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class AtuActivationReversalRequest extends AtuRequest {
    private final static String TAG = "AtuActivationReversalRequest";

    @SuppressLint("ForbiddenObjectStringRepresentation")
    @Override
    public String toXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag(null, "atuActivationReversalRequest");
            super.toXml(serializer);
            serializer.endTag(null, "atuActivationReversalRequest");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            Log.e(TAG, "Failed to serialize activation reversal request", e);
            return null;
        }
    }

    public AtuActivationReversalRequest() {}

    /**
     * Copies the audit number and the Date reference from the original request, so the reversal
     * carries the same audit number, time and date. Both requests share one Date object, so
     * changing it through either request affects the other.
     */
    public AtuActivationReversalRequest(AtuActivationRequest request) {
        this.setAuditNumber(request.getAuditNumber());
        this.setTxnDateTime(request.getTxnDateTime());
    }
}
