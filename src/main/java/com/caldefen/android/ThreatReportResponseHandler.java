/*
 * Receives web-service callbacks for a sent threat report. When the threat-report response
 * arrives, it tells the LogSink that the report it was built with has been sent; the other
 * response callbacks do nothing.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class ThreatReportResponseHandler implements VTrackResponseHandler {
    private static long[] keyTable = new long[3];
    private ThreatReport report;

    private ProcessHttpRequestIntentService service;
    private LogSink responseTarget;

    static {
        keyTable[0] = 1990338730L;
        keyTable[1] = 1281651282L;
        keyTable[2] = 1467670567L;
    }
    public ThreatReportResponseHandler(ProcessHttpRequestIntentService processHttpRequestIntentService,
                                       LogSink logSink, ThreatReport threatReport) {
        this.service = processHttpRequestIntentService;
        this.responseTarget = logSink;
        this.report = threatReport;
    }

    @Override
    public final void onProfileResponse(String str) {
    }

    @Override
    public final void onStacktraceResponse(String str) {
    }

    @Override
    public final void onApplicationResponse(String str) {
    }

    @Override
    public final void onSignatureResponse(String str) {
    }

    @Override
    public final void onFirmwareResponse(String str) {
    }

    @Override
    public final void onThreatReportResponse(String str) {
        // The response body is not inspected, so any threat-report response counts as sent.
        this.responseTarget.onReportSent(this.report);
    }
}
