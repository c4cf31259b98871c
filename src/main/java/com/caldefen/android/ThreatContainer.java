/*
 * Gson wrapper that serializes a set of ThreatInfo under the key threats, so duplicates are merged
 * according to ThreatInfo equality.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Set of threats
 */
public final class ThreatContainer {
    private static long[] keys;

    static {
        ThreatContainer.keys = new long[] { 2001002308L, 1360637518L, 2115446360L };
    }
    @SerializedName("threats")
    public Set<ThreatInfo> threats;
}
