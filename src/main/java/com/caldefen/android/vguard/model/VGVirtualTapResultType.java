package com.caldefen.android.vguard.model;

/** Whether a touch came from the touch screen or was injected. */
public enum VGVirtualTapResultType {
    REAL_TAP,
    VIRTUAL_TAP
}
