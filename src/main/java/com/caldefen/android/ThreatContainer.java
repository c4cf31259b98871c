package com.caldefen.android;

import json.JsonKey;

import java.util.Set;

/**
 * Set of threats
 */
public final class ThreatContainer {
    private static long[] keys;

    static {
        ThreatContainer.keys = new long[] { 2001002308L, 1360637518L, 2115446360L };
    }
    @JsonKey("threats")
    public Set<ThreatInfo> threats;
}
