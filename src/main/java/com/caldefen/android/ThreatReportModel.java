package com.caldefen.android;

public final class ThreatReportModel {
    private static final long[] xorKeys;
    @V6.b_2("remark")
    private int remark;
    @V6.b_2("status")
    private boolean status;
    @V6.b_2("threatPackage")
    private String threatPackage;
    @V6.b_2("threatInfo")
    private String threatInfo;
    @V6.b_2("threatName")
    private String threatName;
    @V6.b_2("threatClass")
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
        if (report != null) {
            this.remark = report.remarkCode;
            this.status = report.active;
            this.threatPackage = report.threatPackage;
            this.threatInfo = report.threatInfo;
            this.threatName = report.threatName;
            this.threatClass = report.threatClass;
        }
    }
}
