package com.caldefen.android.secure.keyboard;

/** App-wide listener of the secure keypad: shown/hidden with its size, and display outcomes. */
public interface OnVKSecureKeyboardListener {
    void onVKSecureKeyboardChanged(boolean shown, int width, int height);

    void onKeyboardDisplaySuccess();

    void onKeyboardDisplayError(String errorCode);
}
