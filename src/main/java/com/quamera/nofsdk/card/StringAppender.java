package com.quamera.nofsdk.card;

public final class StringAppender {
    /**
     * Appends name and value to sb and returns the whole text.
     */
    public static String appendField(StringBuilder sb, String name, String value) {
        return sb.append(name).append(value).toString();
    }
}
