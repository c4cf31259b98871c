package com.caldefen.android.vguard;

/** Receives the guard's errors (setup and engine failures). */
public interface VGExceptionHandler {
    void handleException(Exception exception);
}
