/*
 * Holds process-wide static configuration for the secure keyboard: string error codes, the
 * styleable attribute array and its indexes, layout resource ids and the listener. These are plain
 * public statics, so code that assigns them must do so before the keyboard reads them. Layout ids
 * stay 0 until set.
 */
package com.caldefen.android.secure.keyboard;

import com.caldefen.android.AppState;

/**
 * Entry point for configuring the VKey Secure Keyboard: layout resources, attribute indexes,
 * the keyboard listener and error codes.
 */
public class VKeySecureKeypad {

  /**
   * Error codes are consecutive numeric strings from 20090 to 20097, one for each kind of failure.
   */
  public static final String UN_SUPPORT_APP_CONTEXT_ERROR = "20090";
  public static final String ADD_TEXT_ERROR = "20091";
  public static final String VK_SECURE_KEYBOARD_NOT_SHOWN_ERROR = "20092";
  public static final String MISSING_VK_STYLE_ERROR = "20093";
  public static final String MISSING_DECLARE_VK_LAYOUT_ERROR = "20094";
  public static final String ACCESS_DATA_FROM_CLIPBOARD_ERROR = "20095";
  public static final String DECRYPTED_DATA_ERROR = "20096";
  public static final String INVALID_CHARACTER_ERROR = "20097";

  public static int[] VKSecureEditTextAttrs;
  public static int VKSecureEditTextAdjustModeIdx;
  public static int VKSecureEditTextInDialogIdx;
  public static int VKSecureEditTextRandomizedIdx;
  public static int qwertyLayout = 0;
  public static int qwertyCapsLayout = 0;
  public static int numbersSymbolsLayout = 0;
  public static int numbersSymbolsLayout2 = 0;
  public static int numbersLayout = 0;
  public static int numbersLayoutHorizontal = 0;
  public static int VKSecureKeyboardLayout = 0;
  public static OnVKSecureKeyboardListener onVKSecureKeyboardListener;

  /**
   * Writes the shared AppState flag directly, so the change applies to the whole process.
   */
  public static void setEnableKeyboard(boolean enable) {
    AppState.keyboardEnabled = enable;
  }
}
