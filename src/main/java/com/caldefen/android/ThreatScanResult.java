/*
 * Gson record for a scan result: customer and device identifiers, two hash strings, an int
 * full_list field and the ThreatContainer of detected threats. customer_id is an int here, while
 * DeviceMetadata holds it as a String.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

/**
 * Representation of scan result
 */
public class ThreatScanResult {
    private static long[] keys;

    static {
        ThreatScanResult.keys = new long[] { 965649121L, 762413041L, 360775168L, 599212110L, 318733932L, 1688568547L };
    }
    @SerializedName("c_hash")
    public String cHash;
    @SerializedName("customer_id")
    public int customerId;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("full_list")
    public int fullList;
    @SerializedName("p_hash")
    public String pHash;
    @SerializedName("threat_info")
    public ThreatContainer threatInfo;
}
