package com.caldefen.android.vguard.model;

/** Outcome of the last scan. */
public enum VGSecurityStatus {
    NOT_SCANNED,
    SAFE,
    THREATS_FOUND
}
