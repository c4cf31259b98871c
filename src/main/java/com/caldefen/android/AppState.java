package com.caldefen.android;

/** Process-wide state of the protection SDK. */
public final class AppState {
    /** Whether the secure keypad may be shown (VKeySecureKeypad.setEnableKeyboard). */
    public static volatile boolean keyboardEnabled = true;

    private AppState() {
    }
}
