/*
 * Sends sampled latency reports through client, named by SDK version, brand, project and request
 * type; the public fields must be set before reportLatency runs.
 */
package com.pririmex.digital;

import java.util.Locale;

import integration.AppHelpers;

public final class LatencyReporter {

    public static LatencyReporter instance;
    public String brandKey;
    public String brandDc;
    public String projectId;
    public InfoMessageDialog client;
    public String projectVersion;
    public double sampleRate;

    public final void reportLatency(long millis, String type, String interceptId) {
        if (client == null) {
            CardListAdapter.logMessage("Service not initialized, report latency network request cannot be performed");
            return;
        }

        if (SamplingUtil.checkSampling(sampleRate)) {
            InfoMessageDialog latencyReporter = client;
            Locale locale = Locale.US;
            // Produces a dot-separated name such as si.androidSDK.2.31.0.k.dc.p.3.fetch for
            // brandKey k, brandDc dc, projectId p, projectVersion 3 and type fetch.
            String requestName = String.format(locale, "si.androidSDK.%s.%s.%s.%s.%s.%s", "2.31.0", brandKey, brandDc, projectId, projectVersion, type);
            latencyReporter.sendLatencyReport(new LatencyReportBody(requestName, interceptId, millis)).D(new AppHelpers(21));
        }
    }

}
