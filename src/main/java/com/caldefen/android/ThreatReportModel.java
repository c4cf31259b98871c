package com.caldefen.android;

/**
 * A Gson model copying six fields from a ThreatReport2. The SerializedName annotations fix the
 * JSON keys, so renaming the Java fields does not change the serialized output.
 */
public final class ThreatReportModel {
    private static final long[] xorKeys;
    @com.google.gson.annotations.SerializedName("remark")
    private int remark;
    @com.google.gson.annotations.SerializedName("status")
    private boolean status;
    @com.google.gson.annotations.SerializedName("threatPackage")
    private String threatPackage;
    @com.google.gson.annotations.SerializedName("threatInfo")
    private String threatInfo;
    @com.google.gson.annotations.SerializedName("threatName")
    private String threatName;
    @com.google.gson.annotations.SerializedName("threatClass")
    private String threatClass;

    static {
        long[] keys = new long[6];
        keys[0] = 698531998L;
        keys[1] = 513690197L;
        keys[2] = 1180227527L;
        keys[3] = 824563260L;
        keys[4] = 1729585912L;
        keys[5] = 1711728047L;
        xorKeys = keys;
    }

    public ThreatReportModel(ThreatReport2 report) {
        // With a null report every field keeps its default: 0, false, or null. Gson's default
        // settings leave null fields out of the JSON.
        if (report != null) {
            // remark and status read remarkCode and active, so the source names differ from the
            // JSON keys.
            this.remark = report.remarkCode;
            this.status = report.active;
            this.threatPackage = report.threatPackage;
            this.threatInfo = report.threatInfo;
            this.threatName = report.threatName;
            this.threatClass = report.threatClass;
        }
    }
}
