/*
 * Three constants naming report targets; they carry no fields or behavior.
 */
package app.coroutine2;

public enum ReportTarget {
    CRASHLYTICS,
    PERFORMANCE,
    MATT_SAYS_HI
}
