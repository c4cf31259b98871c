// STAND-IN for the runtime app-protection library (V-OS guard SDK), which ships as a binary with
// native code that this machine lacks. Own code, called members only; the checks are made on this
// machine for real (see vkey.android.vos.VosWrapper) and nothing is reported clean without a check.
package com.caldefen.android.vguard.model;

/** Outcome of the last scan. */
public enum VGSecurityStatus {
    NOT_SCANNED,
    SAFE,
    THREATS_FOUND
}
