/*
 * Gson-mapped record that pairs a customer identifier and a device identifier with a miscellaneous
 * info string, each serialized under its snake_case name.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

/**
 * Identification of a device
 */
public final class DeviceMetadata {
    private static long[] keys;

    static {
        DeviceMetadata.keys = new long[] { 183237527L, 195506587L, 789137719L, 1877901844L, 743132363L, 216977134L };
    }
    @SerializedName("customer_id")
    public String customerId;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("misc_info")
    public String miscInfo;
}
