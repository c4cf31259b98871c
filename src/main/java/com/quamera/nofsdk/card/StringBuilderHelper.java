/*
 * Appends two strings joined by a separator character and returns the same builder.
 */
package com.quamera.nofsdk.card;

public final class StringBuilderHelper {

    public static StringBuilder appendSeparated(StringBuilder sb, String what1, char separator, String what2) {
        sb.append(what1);
        sb.append(separator);
        sb.append(what2);
        return sb;
    }
}
