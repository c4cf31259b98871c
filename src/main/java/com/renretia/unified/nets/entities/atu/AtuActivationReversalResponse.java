/*
 * Response to an activation reversal; it recognises only the tags that AtuResponse already handles
 * and adds none of its own.
 */
package com.renretia.unified.nets.entities.atu;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AtuActivationReversalResponse extends AtuResponse {
    @Override
    public boolean parseTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        return super.parseTag(parser);
    }

}
