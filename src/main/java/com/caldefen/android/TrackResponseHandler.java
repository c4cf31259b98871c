/*
 * Receives VTrack web-service callbacks for a ProcessHttpRequestIntentService. Only the stacktrace
 * response does any work: it passes the stored ThreatReport to the LogSink. The profile,
 * threat-report, firmware, signature and application callbacks ignore their JSON.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

/**
 * Handles VTrack responses.
 *
 */
public final class TrackResponseHandler implements VTrackResponseHandler {
  private static long[] keys = new long[6];

  static {
    keys[0] = 756400227L;
    keys[1] = 1358439233L;
    keys[2] = 634743431L;
    keys[3] = 429787913L;
    keys[4] = 71054691L;
    keys[5] = 1707870320L;
  }
  private ProcessHttpRequestIntentService service;
  private LogSink stacktraceListener;
  /**
   * The report is captured at construction and handed on unchanged whenever a stacktrace response
   * arrives.
   */
  private ThreatReport report;

  /**
   * Creates a response handler.
   * 
   * @param service "{@link ProcessHttpRequestIntentService}"
   * @param stacktraceListener "{@link LogSink}"
   * @param report "{@link ThreatReport}"
   */
  public TrackResponseHandler(ProcessHttpRequestIntentService service, LogSink stacktraceListener, ThreatReport report) {
    this.service = service;
    this.stacktraceListener = stacktraceListener;
    this.report = report;
  }

  @Override
  public final void onProfileResponse(String json) {}

  @Override
  public final void onStacktraceResponse(String json) {
    // The JSON body is not parsed, so any stacktrace response triggers processing of the same
    // report. A null listener passed to the constructor would make this line throw
    // NullPointerException.
    stacktraceListener.process(report);
  }

  @Override
  public final void onThreatReportResponse(String json) {}

  @Override
  public final void onFirmwareResponse(String json) {}

  @Override
  public final void onSignatureResponse(String json) {}

  @Override
  public final void onApplicationResponse(String json) {}
}
