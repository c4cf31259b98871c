package com.caldefen.android;

import json.JsonKey;

/**
 * Representation of scan result
 */
public class ThreatScanResult {
    private static long[] keys;

    static {
        ThreatScanResult.keys = new long[] { 965649121L, 762413041L, 360775168L, 599212110L, 318733932L, 1688568547L };
    }
    @JsonKey("c_hash")
    public String cHash;
    @JsonKey("customer_id")
    public int customerId;
    @JsonKey("device_id")
    public String deviceId;
    @JsonKey("full_list")
    public int fullList;
    @JsonKey("p_hash")
    public String pHash;
    @JsonKey("threat_info")
    public ThreatContainer threatInfo;
}
