package com.quamera.nofsdk.card;

/**
 * Told by SecurityChecker when the protection library's threat scan has completed (or the wait
 * for it has ended); the listener then reads the recorded threat, permission and application
 * errors and goes on or reports them.
 */
public interface PreCheckListener {
    void onScanCompleted();
}
