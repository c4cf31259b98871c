/*
 * Turns an EditText into a field that, while KeypadSettings.secureKeypadEnabled is set, hides the
 * system input method and shows its own KeyboardView in a PopupWindow anchored to the bottom of
 * the root view. Focus, touch and input-connection events post delayed tasks, and showKeyboard
 * builds and places the popup. Layout passes, rotation and configuration changes reposition or
 * rebuild it, while focus loss, the back key and special key 10 dismiss it. Placement comes from
 * the visible display frame, the real and usable screen sizes, and the status and navigation bar
 * heights. In one clipboard mode, cut, copy and paste go through hex text encrypted with
 * KeypadSettings.clipboardKey, and errors are reported once each until the next dismissal.
 */
package com.caldefen.android.secure.keyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.android.ConfigurationKeyboardTask;
import com.caldefen.android.CryptoHelper;
import com.caldefen.android.DialogLayoutListener;
import com.caldefen.android.FocusKeyboardTask;
import com.caldefen.android.InputConnectionTask;
import com.caldefen.android.KeypadSettings;
import com.caldefen.android.PopupUpdateTask;
import com.caldefen.android.RootLayoutListener;
import com.caldefen.android.SecureKeyboard;
import com.caldefen.android.SpecialKeyListener;
import com.caldefen.android.TouchKeyboardTask;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import d.b.a.a.a;

import java.lang.reflect.Method;
import java.util.HashSet;

import q.b.p.c;

public class VKSecureEditText extends EditText implements SpecialKeyListener {
    /**
     * Offset base used by a few decryptString calls, as stringKey - 4 (217) and stringKey >>> 1
     * (110); it is public and non-final, so changing it changes which bytes those calls read.
     */
    public static int stringKey = 221;
    /**
     * Byte table read by decryptString, whose entries are also passed as lengthKey and startKey
     * arguments; editing any byte changes every string decoded from its region and every call that
     * takes that byte as a parameter.
     */
    public static final byte[] encryptedStrings = {74, -94, 40, 98, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -18, 18, -89, 41,
            1, -4, 25, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -77, 36, -37, 42, -37, 8, -11, -3, 8, 45, 26,
            3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31,
            -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -1, 1, 9, -9, 3, -7, 14, -13, 14, -17, 14, 13, -2, -2,
            -10, -1, 15, -13, 38, -21, -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 82, -82, 3, 0, -5, -2, 13, 4,
            -18, 87, -33, -34, -17, 11, -13, 13, -11, -5, 89, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2,
            -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10,
            -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 69, -68, -5, -10, -1, 19, -13, 11, -2, 43, 11, -7, -8, 36, -18, 2,
            -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 87, -73, -10, 29, -19,
            4, -18, 36, -21, -7, -8, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 23, -18, 5, -16, 12,
            46, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -73, -10, 45, -41, 12, -18, 2, 14, 1, 42, 26, 2,
            -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82, 3, -5, 19, -19, 11,
            -6, 1, 33, -34, 11, -1, 43, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19,
            2, -17, 84, -76, 7, -1, -14, 58, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39,
            -19, 2, -17, 84, -84, 5, -1, 54, 26, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7,
            14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10, 7, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18,
            3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -83, 11, 7, -17, 13, 1, -5, -2, -5, 1, 21, -14, 8, -15, 12,
            -7, 11, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10,
            -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -61, 6, -20, 23, -13, 14, -17, 14, 54, -40, 11, -8, -18, 2,
            -18, 3, 13, 32, -31, -5, -11, 32, -17, -19, 4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -68, -5, -10, 6, 4, -10, 0, 32, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 11,
            -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 34, -21, -24, 10, -6, 1, 1,
            34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31,
            -4, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -17, -9, 26, 11, 7,
            -17, 13, 1, -18, 1, -50, 1, 69, -20, -44, -1, -9, 74, -33, -17, -18, -1, 15, 69, -68, -5, -10, 18, -1, -10,
            7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 40, -41, 12, -18,
            2, 48, -37, 7, -13, 7, 2, 1, 68, -70, -9, 12, -18, 2, 14, 1, -10, 43, -25, -21, 17, 29, -25, -17, 14, 22,
            -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 56, 26, 14, -7, 7, 2, -17, 84, -65, -11, 0, 2, -15, 48,
            -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, 0, -82, 17, -22, 87, -67, 2, -11,
            50, 26, -12, 1, -8, 17, -13, -2, 48, -44, 28, -27, 31, -25, -15, 19, -7, 50, 26, 2, -15, 30, -19, -10, 10,
            7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -66, -13, -5, 0, 5, 2, 51, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, -5, 19, -19, 11, -6, 1, 78, -35, -44,
            11, -1, 43, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4,
            57, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -83, -1, 19, -19, -1, 2, 49, -31, -17, 13, 29, -29,
            -4, 2, -1, -12, 58, 26, 2, -15, 34, -29, -5, 19, -19, 11, -6, 1, 43, -44, 11, -1, 69, -50, -29, -5, 19, -19,
            11, -6, 1, 78, -35, -44, 11, -1, 43, 26, -12, -1, -9, 9, -18, 43, -25, -9, 7, -13, 12, 72, -28, 28, -79, 3,
            8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79,
            1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -72, 7, -18, 28, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -71, 2, -15, 36, -24, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 38, -29, -4, 2, -1, -12,
            84, -89, 63, 26, 14, -15, 33, -21, -7, -8, 36, -28, 9, -14, 43, -37, -2, -5, 1, 37, -31, 40, -41, 12, -18,
            2, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21,
            -31, -4, 10, -11, 11, -6, 1, 78, -75, 6, -20, 23, -13, 14, -17, 14, 28, -29, -4, 2, -1, -12, 58, 26, -30,
            -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20,
            23, -13, 14, -17, 14, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34,
            -26, -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -72, 3, -4, 2, -1, -12,
            58, 26, 9, -18, 43, -25, -9, 7, -13, 12, 72, -29, 0, 29, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11,
            11, -6, 1, 78, -89, 41, 1, -4, 25, 26, 6, 46, -78, 9, -18, 87, -22, 13, -2, -2, -10, -1, 15, -13, 38, -21,
            -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 38,
            -29, -4, 2, -1, -12, 58, 26, -13, -4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -68, -11, 79, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 52, 26, -5, -10, 18, -1, -10,
            7, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 26, -27, -6, 18, -5,
            35, -49, 17, -9, -6, 84, -33, -2, -17, 11, -6, 1, -17, 10, 5, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -82, 3, 0, -5, 30,
            -19, 4, -18, 61, 2, -15, 48, -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, -66, 1,
            -17, 82, -82, 3, -5, 19, -19, 11, -6, 1, 33, -34, 11, -1, 43, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26,
            -26, -20, 23, -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -83,
            14, -15, 32, -30, 17, -13, -5, 7, 11, -19, 11, -6, 1, 21, 31, -5, -4, 8, -9, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -67, 2, -18, 14, 69, -18, 18, 9, -18, 43, -25, -9, 7, -13, 12, 72, -30, 30, -79, 3, 8, 24, -25, -9, 7, -13,
            12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -18, -8, 26, 1, 43, -47,
            13, 4, -19, 15, 28, -37, -2, -5, 1, 49, -44, 1, 0, 9, 2, -17, 11, -6, 1, 66, 12, 2, 0, -9, 3, 2, 0, -9, 4,
            2, 0, -9, 5, 2, 0, -9, 6, 2, 0, -9, 7, 2, 0, -9, 8, 2, 0, -9, 9, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -83, -2,
            18, 0, -2, -14, 0, 13, -15, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -80, 8, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 72, -88, 62, 26, 11, -7, -8,
            36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10,
            -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -17, 17, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0,
            -9, 34, -35, 12, 2, -19, 11, -6, 1, 19, 43, -45, 35, 26, 13, -21, 13, 2, 6, -19, 11, -6, 1, 15, -3, 1, -17,
            19, -9, 3, -4, 2, -1, -12, 36, -37, -2, -5, 1, 47, -31, -5, -11, 19, -1, -10, 7, 43, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 33, -16, -15,
            13, 0, -9, 23, -18, 5, -16, 12, 72, -87, 14, 5, -16, 12, 46, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -70, 5,
            -8, -3, 7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -84, 12, 3, 69,
            -75, 6, -20, 23, -13, 14, -17, 14, 68, -65, -11, -6, 13, 4, -3, -21, 89, -83, 11, -7, -8, 86, 0, 1, -35,
            -44, 1, -5, 10, 5, -1, -13, 82, -84, 5, 79, -85, 5, 12, 3, -19, 15, 69, -84, 12, 3, 69, -80, 1, -4, 10, -11,
            11, -6, 1, 47, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34, -26,
            -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -87, 14, 5, -16, 12, 46, 26,
            -13, 10, -14, 3, 6, 5, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 13,
            -11, 15, -8, -9, 82, -84, 2, 17, -13, -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30, -19, 4, -18, 61, 26,
            1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -87, 14, 5,
            -16, 12, 46, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82,
            9, 2, -1, -12, 58, 26, 15, -18, -1, 15, 40, -31, -5, -11, 19, -1, -10, 7, 34, -44, -1, -9, 63, 26, -5, -5,
            14, -15, 1, 69, -57, 2, -15, 33, -33, 19, -1, -10, 7, 28, -37, -5, 14, -15, 50, -45, -5, 0, 5, 2, 69, -1,
            -17, 26, 0, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14,
            68, -78, -1, 1, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12,
            3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12, 2, -19, 11,
            -6, 1, 19, 42, -44, 35, 26, -1, 19, -19, -1, 2, 20, -3, 1, -17, 19, -9, 3, -4, 2, -1, -12, -1, 3, -19, 14,
            0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10,
            7, 69, -68, -17, 16, 69, -84, 5, 79, -79, -6, 1, 84, -79, 9, 70, -77, 8, -8, -2, -3, -7, 89, -69, -13, 0, 3,
            -3, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -67, 2, -18, 14, 69, -78,
            -1, -3, 5, 12, -11, 76, -76, 11, -17, 11, 2, -13, 82, -84, 12, 7, -13, 78, -44, -3, 3, 0, 3, -7, 1, -1, 48,
            -72, 3, -4, 2, -1, -12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -77, 34, -26, -20, 23, -13, 14, -17, 14, 21, -23, 0,
            -13, 14, -15, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -88, 40, 1, -4, 25, 26, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -71, 2, -15, 33, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 64, -1, -17, 26, 2, -15, 33, -33, 19, -19, -1, 2,
            49, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 61, 26, 1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19,
            15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 38, -19, -21, 13, 2, 6, -19,
            11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -70, -3, -5, 13, -11, 50, 1, 34, -21, -24, 10, -6, 1,
            84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -78, 13, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -77, 23, 11, -8, -18, 2, -18, 3, 13, 33, -37, 8, -11, -3, 8, 27, -29, -10, -1, 15, -9, 9,
            -13, 56, -5, 9, 11, -26, 28, -9, 11, -18, 0, -12, 11, 15, -19, 4, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44,
            -31, -17, 42, -29, -4, 2, -1, -12, 84, -80, 8, -17, 6, 10, 6, 2, -11, 50, 26, 14, -5, 10, -11, -8};
    /**
     * Captures the static listener held by VKeySecureKeypad at construction time;
     * setKeyBoardListener replaces it only for this instance.
     */
    public OnVKSecureKeyboardListener keyboardListener = VKeySecureKeypad.onVKSecureKeyboardListener;
    public OnVKKeyBoardDialogListener dialogListener;
    /**
     * Stays null until onCreateInputConnection runs; showKeyboard creates a popup only once this
     * is non-null.
     */
    public InputConnection inputConnection;
    /**
     * Null whenever no keyboard is up: dismissKeyboard nulls it after dismissing, and showKeyboard
     * creates a new one when it is null.
     */
    public PopupWindow keyboardPopup;

    /**
     * Scratch buffer for addText that holds a copy of the current text with the insertion applied;
     * it is created only when the secure keypad is enabled at construction.
     */
    public Editable fullText;
    /**
     * Scratch buffer for addText that holds only the inserted string after the field's input
     * filters have run, so its length is the filtered length.
     */
    public Editable inputText;

    /**
     * Set true by onCreateInputConnection only when no connection existed before; cleared through
     * clearConnectionPending.
     */
    public boolean connectionPending = false;
    /**
     * getVisibleFrame trusts a visible frame only if all four edges lie strictly inside the range
     * from screenBoundMin to screenBoundMax; otherwise it rebuilds the frame.
     */
    public final int screenBoundMax = 9000;
    public final int screenBoundMin = -9000;
    public boolean inDialog;
    /**
     * Last display rotation seen (0 to 3); onLayout compares the current rotation with it to
     * detect a turn while the popup is showing. It starts at 0.
     */
    public int lastRotation;
    /**
     * When true, shiftLayout changes the parent's bottom margin instead of translating the root
     * content.
     */
    public boolean adjustMode;
    public boolean randomized;
    public KeyboardView keyboardView;

    /**
     * Final and set to the lower state, so every caller that reads this field passes the same
     * initial state; onLayout reads the helper's current state instead when it rebuilds.
     */
    public final CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;

    /**
     * Messages already sent to onKeyboardDisplayError; HashSet.add returns false on a duplicate,
     * so each message is reported once until dismissKeyboard clears the set.
     */
    public HashSet reportedErrors;
    /**
     * Builds the KeyboardView; showKeyboard replaces it whenever a new popup is made.
     */
    public SecureKeyboard keyboardHelper;

    /**
     * One listener instance, so toggleLayoutListener's remove-then-add refers to the same object
     * and cannot register it twice.
     */
    public final RootLayoutListener layoutChangeListener = new RootLayoutListener(this);

    public VKSecureEditText(Context context) {
        super(context);
        if (!isInEditMode()) {
            // Layout editor previews skip attribute reading and keyboard setup.
            this.initAttributes(null);
        }
    }

    public VKSecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.initAttributes(attrs);
        }
    }

    public VKSecureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            this.initAttributes(attrs);
        }
    }

    // Decodes a delta-encoded string from the encryptedStrings table.
    public static String decryptString(int offset, int lengthKey, int startKey) {
        // Output length is 79 - lengthKey; for example, lengthKey 75 gives 4 bytes, and the loop
        // reads length - 1 deltas.
        int length = 79 - lengthKey;
        byte[] data = encryptedStrings;
        // First output byte is 119 - startKey, for example 109 when startKey is 10.
        int value = 119 - startKey;
        // Deltas start four bytes after offset, so a call reads data[offset + 4] through
        // data[offset + length + 2]; going past the table end throws
        // ArrayIndexOutOfBoundsException.
        int index = offset + 4;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            // The cast keeps the low 8 bits, so the running value may drift outside -128..127
            // without error.
            out[pos] = (byte) value;
            // Each byte is written before the exit test, so a length of 1 returns after writing
            // only the start value and reading no delta.
            if (pos == last) {
                // The hibyte-0 String constructor maps each byte to the char of the same unsigned
                // value (0 to 255); intern() returns the pooled instance for equal strings.
                return new String(out, 0).intern();
            }
            // Each stored byte is subtracted, so a stored 3 lowers the next byte by 3 and a stored
            // -3 raises it by 3.
            int delta = -data[index];
            index++;
            value += delta;
        }
    }

    private void shiftLayout(int value) {

        // Disabled keypad: the layout is left as it is.
        if (!KeypadSettings.secureKeypadEnabled) {
            return;
        }

        // Adjust mode pushes content up with a bottom margin on the parent; the other path moves
        // the content with a Y translation. Negative values are used for translation, and the
        // margin takes their absolute value.
        if (adjustMode) {
            // adjust main layout if in adjust mode
            View typedView = (View) this.getParent();
            a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(1662, encryptedStrings[52], encryptedStrings[150])).append(value);
            ViewGroup.LayoutParams params = typedView.getLayoutParams();
            // A shift of -400 becomes a bottom margin of 400, and dismissKeyboard's shiftLayout(0)
            // brings the margin back to 0.
            int absVal = Math.abs(value);
            // Only these four LayoutParams types carry a bottomMargin that is set here; any other
            // parent falls back to translating the root content.
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).bottomMargin = absVal;
            } else if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).bottomMargin = absVal;
            } else if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).bottomMargin = absVal;
            } else if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).bottomMargin = absVal;
            } else {
                View rootView = this.getRootView();
                a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(1580, encryptedStrings[1520], encryptedStrings[150])).append(rootView);
                // A dialog's root view is moved as a whole; an activity root is a ViewGroup whose
                // first child holds the content and is moved instead.
                if (this.inDialog) {
                    rootView.setTranslationY((float) value);
                    rootView.invalidate();
                    return;
                }
                // The root must be a ViewGroup with at least one child, or the cast or
                // getChildAt(0) call fails.
                ViewGroup rootViewGroup = (ViewGroup) rootView;
                rootViewGroup.getChildAt(0).setTranslationY((float) value);
                rootViewGroup.getChildAt(0).invalidate();
                return;
            }

            // Reapplying the mutated params is what makes the parent request a new layout; only
            // the four known types reach this line, because the fallback returns early.
            typedView.setLayoutParams(params);
        } else {
            // Non-adjust mode always translates, with the same dialog and activity split as the
            // fallback above.
            View rootView = this.getRootView();
            a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(1580, encryptedStrings[1520], encryptedStrings[150])).append(rootView);
            if (this.inDialog) {
                rootView.setTranslationY((float) value);
                rootView.invalidate();
                return;
            }
            ViewGroup rootViewGroup = (ViewGroup) rootView;
            rootViewGroup.getChildAt(0).setTranslationY((float) value);
            rootViewGroup.getChildAt(0).invalidate();
        }
    }

    /**
     * Real height includes the system bars and comes from Display.getRealSize, so it is 0 when no
     * WindowManager or display is found.
     */
    private int getRealScreenHeight() {
        int realHeight = this.getRealScreenSize().y;
        a.s0(1115, encryptedStrings[365], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), realHeight);
        return realHeight;
    }

    /**
     * Looks up a dimension resource by name, type and package, and returns its pixel size.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier(decryptString(2540, encryptedStrings[1962], encryptedStrings[150]), decryptString(1712, encryptedStrings[0], encryptedStrings[75]), decryptString(2298, encryptedStrings[1052], encryptedStrings[824]));
        // getIdentifier returns 0 for an unknown name, so a missing resource yields a height of 0
        // instead of an exception.
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        StringBuilder log = a.X(553, encryptedStrings[243], encryptedStrings[1295]);
        a.s0(2812, encryptedStrings[416] + 1, encryptedStrings[83], log, result);
        return result;
    }

    /**
     * Width of the area the window can draw in, for example 2274 - 0 = 2274; it also sizes the
     * popup.
     */
    private int getVisibleWidth(View rootView) {
        Rect rect = this.getVisibleFrame(rootView);
        int retVal = rect.right - rect.left;
        a.s0(2113, encryptedStrings[697], encryptedStrings[83], a.X(553, encryptedStrings[243], encryptedStrings[1295]), retVal);
        return retVal;
    }

    /**
     * Rotations 1 and 3 are the 90 and 270 degree Surface values, so in landscape this is 0;
     * otherwise computeLeftOffset supplies it. showKeyboard and onLayout pass the result as the
     * popup's y offset.
     */
    private int getLeftOffset(View rootView) {
        int offset = 0;
        int rotation = this.getDisplayRotation();
        if (rotation != 1 && rotation != 3) {
            offset = this.computeLeftOffset(rootView);
        }
        return offset;
    }

    /**
     * The dialog listener hears about the keyboard only for fields marked inDialog and only once a
     * keyboard with a layout exists.
     */
    private void notifyDialogChanged(Boolean isShown) {

        if (!KeypadSettings.secureKeypadEnabled) {
            return;
        }

        if (dialogListener != null && keyboardView != null && inDialog && keyboardView.getKeyboard() != null) {
            if (isShown) {
                // Reports the keyboard layout's height, so the dialog can move by that much.
                dialogListener.onVKKeyBoardDialogChanged(true, keyboardView.getKeyboard().getHeight());
            } else {
                dialogListener.onVKKeyBoardDialogChanged(false, 0);
            }
        }
    }

    /**
     * Tells the field's listener that the keyboard appeared or disappeared, with the keyboard's
     * minimum width and height, or zeros on hide.
     */
    private void notifyKeyboardChanged(Boolean isShown) {

        if (!KeypadSettings.secureKeypadEnabled) {
            return;
        }

        // Needs a KeyboardView holding a keyboard, so before initAttributes creates one nothing is
        // sent.
        if (keyboardListener != null && keyboardView != null && keyboardView.getKeyboard() != null) {
            if (isShown) {
                keyboardListener.onVKSecureKeyboardChanged(true, keyboardView.getKeyboard().getMinWidth(), keyboardView.getKeyboard().getHeight());
            } else {
                keyboardListener.onVKSecureKeyboardChanged(false, 0, 0);
            }
        }
    }

    /**
     * Returns Display.getRotation, 0 to 3 for 0, 90, 180 and 270 degrees, and 0 when no
     * WindowManager is available.
     */
    private int getDisplayRotation() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(decryptString(3097, -encryptedStrings[248], encryptedStrings[146]));
        if (wm != null) {
            int rotation = wm.getDefaultDisplay().getRotation();
            a.s0(1007, encryptedStrings[337], encryptedStrings[83], a.X(553, encryptedStrings[243], encryptedStrings[1295]), rotation);
            return rotation;
        } else {
            return 0;
        }
    }

    /**
     * Horizontal offset for the popup that moves it away from a side navigation bar; it is 0 in
     * dialogs, when no navigation bar is detected, and at rotations 0 and 2.
     */
    private int getNavBarOffset(View rootView) {
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(encryptedStrings[304], encryptedStrings[579], encryptedStrings[83])).append(this.inDialog);
        int statusBarOffset = this.getStatusBarHeight();
        int rotation = this.getDisplayRotation();
        a.s0(977, encryptedStrings[337], encryptedStrings[83], a.X(553, encryptedStrings[243], encryptedStrings[1295]), statusBarOffset);
        // Dialog windows are centered by the system, so the side-bar correction is applied only to
        // full activity windows.
        if (!this.inDialog && this.isHaveHardNavigationBar()) {
            int rightGap;
            // At rotation 1 the gap is computeLeftOffset, either the navigation bar height or 0,
            // and it goes to the negative branch below.
            if (rotation == 1) {
                rightGap = this.computeLeftOffset(rootView);
            } else if (rotation != 3) {
                return 0;
            } else {
                // At rotation 3, if the visible frame's left edge equals that gap, the bar is on
                // the left and the popup moves right by half the gap.
                Rect offset = this.getVisibleFrame(rootView);
                int visibleOffset = offset.left;
                int centerRight = this.computeLeftOffset(rootView);
                rightGap = this.computeLeftOffset(rootView);
                if (visibleOffset == centerRight) {
                    return rightGap / 2;
                }
            }
            // Odd gaps round up in magnitude: a gap of 131 gives -(65 + 1) = -66, and 126 gives
            // -63.
            return -(rightGap / 2 + rightGap % 2);
        }
        return 0;
    }

    /**
     * Height of the area below the visible frame, for example 2400 - 2274 = 126 when a bottom
     * navigation bar takes 126 pixels.
     */
    private int getBottomGap(View rootView) {
        Rect rect = this.getVisibleFrame(rootView);
        int screenHeight = this.getRealScreenHeight();
        int rotation = this.getDisplayRotation();
        a.s0(1623, encryptedStrings[372], encryptedStrings[83], a.X(553, encryptedStrings[243], encryptedStrings[1295]), rotation);
        int bottomGap = screenHeight - rect.bottom;
        a.s0(844, encryptedStrings[2083], encryptedStrings[83], a.X(553, encryptedStrings[243], encryptedStrings[1295]), bottomGap);
        return bottomGap;
    }

    /**
     * Pixel size of a named dimension resource looked up the same way as the status bar height.
     */
    private int getNavigationBarHeight() {
        Resources resources = this.getContext().getResources();
        int resourceId = resources.getIdentifier(decryptString(2054, encryptedStrings[416], encryptedStrings[82]), decryptString(1712, encryptedStrings[0], encryptedStrings[75]), decryptString(2298, encryptedStrings[1052], encryptedStrings[824]));
        // Nothing checks the id here; an id of 0 makes getDimensionPixelSize throw
        // Resources.NotFoundException, so callers depend on the resource existing.
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Visible display frame of the window, with a fallback rebuilt from screen metrics when the
     * reported frame is out of range.
     */
    private Rect getVisibleFrame(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(414, encryptedStrings[1487], encryptedStrings[83])).append(rect.top);
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(387, encryptedStrings[923], encryptedStrings[83])).append(rect.left);
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(2380, encryptedStrings[110], encryptedStrings[83])).append(rect.right);
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(892, encryptedStrings[332], encryptedStrings[83])).append(rect.bottom);
        // Any edge at or beyond 9000 in either direction counts as an out-of-range frame; a normal
        // frame returns unchanged.
        if (rect.top > this.screenBoundMin && rect.left > this.screenBoundMin && rect.right < this.screenBoundMax && rect.bottom < this.screenBoundMax) {
            return rect;
        } else {
            // The rebuilt frame starts below the status bar and, at rotation 3, to the right of a
            // navigation bar of the looked-up height.
            int navSize = this.getStatusBarHeight();
            int shiftHeight = this.getNavigationBarHeight();
            Point screenSize = this.getRealScreenSize();
            rect.top = navSize;
            int rotation = this.getDisplayRotation();
            a.s0(352, encryptedStrings[220], encryptedStrings[83], a.X(553, encryptedStrings[243], encryptedStrings[1295]), rotation);
            if (rotation == 3) {
                rect.left = shiftHeight;
                rect.right = screenSize.x;
            } else {
                rect.left = 0;
                rect.right = screenSize.x;
            }

            // Upright devices use the stable bottom inset when the API is 23 or later, because
            // getRootWindowInsets exists only from that level; older ones subtract the navigation
            // bar height.
            if (rotation == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    WindowInsets insets = this.getRootView().getRootWindowInsets();
                    a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(2426, encryptedStrings[2083], encryptedStrings[18])).append(insets.getStableInsetBottom());
                    rect.bottom = screenSize.y - insets.getStableInsetBottom();
                } else {
                    rect.bottom = screenSize.y - shiftHeight;
                }
            } else {
                // Other rotations take both bars off the bottom: 2400 - 63 - 126 = 2211 on a
                // 2400-pixel screen with bars of 63 and 126.
                rect.bottom = screenSize.y - navSize - shiftHeight;
            }

            return rect;
        }
    }

    /**
     * Returns either the navigation bar height or 0, depending on rotation and on where the
     * visible frame leaves a gap.
     */
    private int computeLeftOffset(View rootView) {
        Rect visibleFrame = this.getVisibleFrame(rootView);
        int screenWidth = this.getRealScreenWidth();
        int screenHeight = this.getRealScreenHeight();
        int rotation = this.getDisplayRotation();
        int navBarHeight = this.getNavigationBarHeight();
        int leftOffset = visibleFrame.left;
        a.s0(3064, encryptedStrings[71], encryptedStrings[152], a.X(553, encryptedStrings[243], encryptedStrings[1295]), navBarHeight);
        // Rotation 1: the right gap is the width past the frame's right edge, minus any
        // top-over-left excess, clamped at 0.
        if (rotation == 1) {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(3016, encryptedStrings[243], encryptedStrings[1179]);
            // Example: width 2400, right 2274, top 63, left 0 gives 2400 - 2274 - 63 = 63.
            int rightGap = Math.max(0, screenWidth - visibleFrame.right - Math.max(0, visibleFrame.top - leftOffset));
            a.s0(encryptedStrings[41], encryptedStrings[2], encryptedStrings[1179], a.X(553, encryptedStrings[243], encryptedStrings[1295]), rightGap);
            // With a 126-pixel bar, a gap of 63 keeps 126; a gap of 0 or more than 126 yields 0.
            if (rightGap == 0 || rightGap > navBarHeight) {
                navBarHeight = 0;
            }
            leftOffset = navBarHeight;
        } else if (rotation == 3) {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(1531, encryptedStrings[250], encryptedStrings[1179]);
            // Rotation 3 uses the same gap formula without clamping; the frame's left edge serves
            // as the starting result.
            int rightGap = screenWidth - visibleFrame.right - Math.max(0, visibleFrame.top - leftOffset);
            a.s0(158, encryptedStrings[75], encryptedStrings[1179], a.X(553, encryptedStrings[243], encryptedStrings[1295]), rightGap);
            // A frame flush on both sides (left 0 and gap 0) means no side bar, so the result is
            // 0.
            if (visibleFrame.left != 0 || rightGap != 0) {
                int clampedGap = Math.max(0, rightGap);
                a.s0(514, encryptedStrings[372], encryptedStrings[1179], a.X(553, encryptedStrings[243], encryptedStrings[1295]), clampedGap);
                // If the left edge already equals the bar height and the gap is 0, the left edge
                // is kept; otherwise any positive gap gives the bar height and no gap gives 0.
                if (leftOffset != navBarHeight || clampedGap != 0) {
                    leftOffset = clampedGap != 0 ? navBarHeight : 0;
                }
            } else {
                leftOffset = 0;
            }
        } else if (visibleFrame.bottom != screenHeight) {
            leftOffset = navBarHeight;
        } else {
            leftOffset = 0;
        }

        a.s0(2888, encryptedStrings[110], encryptedStrings[83], a.X(553, encryptedStrings[243], encryptedStrings[1295]), leftOffset);
        return leftOffset;
    }

    /**
     * Reads the XML flags, then, if the keypad is enabled, prepares the buffers, silences the
     * system IME and builds the first keyboard view; each stage reports its own error.
     */
    private void initAttributes(AttributeSet attrs) {
        try {
            // Created before anything else can fail, because every catch block below adds to it.
            this.reportedErrors = new HashSet();
            if (attrs != null) {
                // Index constants from VKeySecureKeypad pick the inDialog, adjustMode and
                // randomized booleans, each false when absent; recycle returns the TypedArray to
                // the pool.
                TypedArray array = this.getContext().obtainStyledAttributes(attrs, VKeySecureKeypad.VKSecureEditTextAttrs);
                this.inDialog = array.getBoolean(VKeySecureKeypad.VKSecureEditTextInDialogIdx, false);
                this.adjustMode = array.getBoolean(VKeySecureKeypad.VKSecureEditTextAdjustModeIdx, false);
                this.randomized = array.getBoolean(VKeySecureKeypad.VKSecureEditTextRandomizedIdx, false);
                array.recycle();
            }
        } catch (Exception ex) {
            String errorMsg = decryptString(1859, encryptedStrings[0], encryptedStrings[41]);
            // Reports only the first occurrence of this message.
            if (this.reportedErrors.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }

        try {
            // When disabled, fullText, inputText and keyboardHelper stay null and the system
            // keyboard is left alone.
            if (!KeypadSettings.secureKeypadEnabled) {
                return;
            }

            // The factory creates empty SpannableStringBuilder-backed buffers that addText later
            // reuses.
            Editable.Factory factory = Editable.Factory.getInstance();
            this.fullText = factory.newEditable("");
            this.inputText = factory.newEditable("");
            // Runs before the IME options are set, so the system keyboard is hidden even while the
            // rest of setup could still fail.
            this.hideSystemKeyboard();
            // 268435462 is IME_FLAG_NO_EXTRACT_UI (0x10000000) combined with IME_ACTION_DONE (6).
            this.setImeOptions(268435462);
            // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN; a null activity here throws and lands in
            // the catch below.
            this.getActivity().getWindow().setSoftInputMode(3);
            // Uses the randomized flag read above, so the attribute must be parsed before this
            // line.
            this.keyboardHelper = new SecureKeyboard(this, this.randomized, this, this.capsLockState);
            this.keyboardView = this.keyboardHelper.getKeyboardView();
        } catch (Exception ex) {
            String errorMsg = decryptString(1855, encryptedStrings[0], encryptedStrings[41]);
            if (this.reportedErrors.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }

        }

    }

    /**
     * Posts PopupUpdateTask to run on this view's message queue 250 ms later.
     */
    private void schedulePopupUpdate() {
        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
        decryptString(2304, encryptedStrings[597], encryptedStrings[150]);
        this.postDelayed(new PopupUpdateTask(this), 250L);
    }

    /**
     * Creates or reuses the popup and shows it at the bottom of the root view, then notifies
     * listeners and schedules follow-up placement; any failure is reported once instead of thrown.
     */
    private void showKeyboard(CapsLockState state) {
        try {
            View rootView = this.getRootView();
            boolean shown = rootView.isShown();

            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            new StringBuilder().append(decryptString(stringKey - 4, encryptedStrings[372], encryptedStrings[150])).append(shown);
            // A root view that is not shown cannot anchor a popup, so nothing happens.
            if (!shown) {
                return;
            }
            // A popup that is already showing is left untouched, which makes repeated calls
            // harmless.
            if (this.keyboardPopup != null && this.keyboardPopup.isShowing()) {
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(2174, encryptedStrings[146], encryptedStrings[150]);
                return;
            }
            // Hides the system IME again in case it reappeared since setup.
            this.hideSystemKeyboard();
            // Each new popup gets a new keyboard with the requested caps state; no popup is built
            // before an input connection exists.
            if (this.keyboardPopup == null && this.inputConnection != null) {
                this.keyboardHelper = new SecureKeyboard(this, this.randomized, this, state);
                this.keyboardView = this.keyboardHelper.getKeyboardView();
                // The width matches the visible frame and the height wraps the keyboard's content.
                this.keyboardPopup = new PopupWindow(this.keyboardView, getVisibleWidth(rootView), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Clipping off lets the popup extend past the window edges, which the negative
                // offsets computed for side bars depend on.
                this.keyboardPopup.setClippingEnabled(false);
                this.keyboardPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
            }

            // Registers the root layout listener only when a popup exists; otherwise any previous
            // registration is removed.
            this.toggleLayoutListener(this.keyboardPopup != null);
            // x comes from the side-bar correction and y from getLeftOffset, which is 0 in
            // landscape.
            int testXOffset = getNavBarOffset(rootView);
            int testYOffset = getLeftOffset(rootView);
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            new StringBuilder().append(decryptString(2089, encryptedStrings[442], encryptedStrings[150])).append(testXOffset);
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            new StringBuilder().append(decryptString(953, encryptedStrings[442], encryptedStrings[150])).append(testYOffset);
            if (this.keyboardPopup != null && !this.keyboardPopup.isShowing()) {
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                new StringBuilder().append(decryptString(1264, encryptedStrings[889], encryptedStrings[150])).append(this.keyboardPopup.getHeight());
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                new StringBuilder().append(decryptString(2252, encryptedStrings[597], encryptedStrings[150])).append(this.keyboardPopup.getWidth());
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(2615, encryptedStrings[28], encryptedStrings[150]);
                // Anchored to the root's window with Gravity.BOTTOM, so x and y are offsets from
                // the bottom-center.
                this.keyboardPopup.showAtLocation(rootView, Gravity.BOTTOM, testXOffset, testYOffset);
            }

            // The listeners and delayed reposition run on every call that gets past the checks
            // above.
            this.notifyKeyboardChanged(Boolean.valueOf(true));
            this.schedulePopupUpdate();
            this.updateDialogPosition();
            if (this.keyboardListener != null) {
                this.keyboardListener.onKeyboardDisplaySuccess();
            }
        } catch (Exception ex) {
            // Same once-only reporting, keyed on this method's own message.
            String errorMsg = decryptString(1863, encryptedStrings[0], encryptedStrings[41]);
            if (this.reportedErrors.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }

        }

    }

    /**
     * For fields in dialogs, moves the popup to the dialog's bottom edge and lets the dialog
     * listener react.
     */
    private void updateDialogPosition() {
        if (this.inDialog && this.keyboardPopup != null) {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(1448, encryptedStrings[45], encryptedStrings[150]);
            View rootView = this.getRootView();
            a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(2831, encryptedStrings[110], encryptedStrings[150])).append(rootView);
            int[] originCoordinates = new int[2];
            rootView.getLocationOnScreen(originCoordinates);
            Rect bounds = new Rect();
            rootView.getWindowVisibleDisplayFrame(bounds);
            int screenHeight = this.getRealScreenHeight();
            int bottomGap = this.getBottomGap(rootView);
            int statusBarHeight = bounds.top;
            int rootHeight = rootView.getHeight();
            a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(2486, encryptedStrings[1058], encryptedStrings[150])).append(originCoordinates[1]);
            a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(2000, encryptedStrings[1058], encryptedStrings[150])).append(originCoordinates[0]);
            // Example: bottom gap 126, screen 2400, root top 600 and root height 1000 give 126 -
            // (2400 - 1600) = -674.
            int yOffset = bottomGap - (screenHeight - (originCoordinates[1] + rootHeight));
            int width = this.getVisibleWidth(rootView);
            int height = this.keyboardView.getKeyboard().getHeight();
            a.s0(2672, encryptedStrings[52], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), yOffset);
            a.s0(2761, encryptedStrings[2039], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), width);
            a.s0(1182, encryptedStrings[250], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), height);
            // On API 24 only, y is instead the usable height minus the root's top minus 220 dp in
            // pixels.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                yOffset = this.getAppUsableScreenSize().y - originCoordinates[1] - convertDpToPixel(220.0F);
            }

            int horizontalSpan = this.getNavBarOffset(rootView);
            // A root whose top sits exactly at the visible frame's top gets y offset 0.
            if (statusBarHeight == originCoordinates[1]) {
                yOffset = 0;
            }

            a.s0(2722, encryptedStrings[372], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), horizontalSpan);
            a.s0(1332, encryptedStrings[372], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), yOffset);
            a.s0(256, encryptedStrings[597], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), width);
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(1399, encryptedStrings[250], encryptedStrings[150]);
            int rotation = this.getDisplayRotation();
            a.s0(921, encryptedStrings[304], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), rotation);
            // Height -1 tells PopupWindow.update to keep the current height.
            this.keyboardPopup.update(horizontalSpan, yOffset, width, -1);
            a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(2960, encryptedStrings[7], encryptedStrings[150])).append(this.dialogListener);
            // Dialog notification happens only at rotations 0 and 2; in landscape only the update
            // above applies.
            if (this.dialogListener != null && rotation != 1 && rotation != 3) {
                this.notifyDialogChanged(Boolean.valueOf(true));
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                    decryptString(1960, encryptedStrings[81], encryptedStrings[150]);
                    // On API 24 a layout listener on the dialog root takes over positioning; each
                    // call adds another listener.
                    rootView.addOnLayoutChangeListener(new DialogLayoutListener(this, rootView));
                } else {
                    decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                    decryptString(1716, encryptedStrings[81], encryptedStrings[150]);
                    a.s0(encryptedStrings[146], encryptedStrings[597], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), -height);
                    // Elsewhere the popup is placed at y = -height, where height is the keyboard's
                    // height.
                    this.keyboardPopup.update(horizontalSpan, -height, width, -1);
                }
            }
        }

    }

    /**
     * Blocks the system soft keyboard for this field, first through a reflective setter on
     * EditText and then through InputMethodManager.
     */
    private void hideSystemKeyboard() {
        try {
            // Looks up a public EditText method taking one boolean by a decoded name and calls it
            // with false; any failure, such as the method being absent, is ignored.
            Method method = EditText.class.getMethod(decryptString(1160, encryptedStrings[837], encryptedStrings[150]), new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(this, new Object[]{Boolean.valueOf(false)});
        } catch (Exception ex) {
        }

        // The field stays focusable even though the system keyboard is suppressed, so it can still
        // take focus and show the secure popup.
        this.setFocusable(true);
        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
        decryptString(1231, encryptedStrings[71], encryptedStrings[1520]);
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(decryptString(503, -encryptedStrings[37], encryptedStrings[18]));
        if (imm != null) {
            // Needs a window token, so before the view is attached this has nothing to hide.
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(1875, encryptedStrings[664], encryptedStrings[1520]);
        } else {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(2134, encryptedStrings[81], encryptedStrings[1520]);
        }

    }

    /**
     * Walks base contexts from getContext until one is an Activity, returning null if the chain
     * ends before one is found or an exception is reported.
     */
    public Activity getActivity() {
        Context cont = this.getContext();

        try {
            // Activity extends ContextThemeWrapper, which extends ContextWrapper, so an Activity
            // is always inside the loop and caught by the check below.
            while (cont instanceof c || cont instanceof ContextThemeWrapper || cont instanceof ContextWrapper) {
                if (cont instanceof Activity) {
                    return (Activity) cont;
                }

                if (cont instanceof c) {
                    cont = ((c) cont).getBaseContext();
                } else {
                    cont = ((ContextWrapper) cont).getBaseContext();
                }
            }
            // Reached when the chain ends at a context that is not a wrapper, such as an
            // application's base context.
            return null;
        } catch (Exception ex) {
            String errorMsg = decryptString(1871, encryptedStrings[0], encryptedStrings[41]);
            if (this.reportedErrors.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }

        return null;
    }

    public void setInDialog(boolean value) {
        this.inDialog = value;
    }

    public boolean isAdjustMode() {
        return this.adjustMode;
    }

    public void setAdjustMode(boolean value) {
        this.adjustMode = value;
    }

    public boolean getInDialog() {
        return this.inDialog;
    }

    public boolean getRandomized() {
        return this.randomized;
    }

    /**
     * True when the usable size is smaller than the real size in either direction, for example
     * 1080x2274 against 1080x2400.
     */
    public boolean isHaveHardNavigationBar() {
        Point realSize = this.getAppUsableScreenSize();
        Point screenSize = this.getRealScreenSize();
        // A narrower usable width means a bar on the side, as in landscape.
        if (realSize.x < screenSize.x) {
            return true;
        }
        boolean havNavBar = realSize.y < screenSize.y;
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(811, encryptedStrings[442], encryptedStrings[18])).append(havNavBar);
        return havNavBar;
    }

    /**
     * Full physical size including system bars; it stays (0,0) when no WindowManager or display is
     * available.
     */
    public Point getRealScreenSize() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(decryptString(3097, -encryptedStrings[248], encryptedStrings[146]));
        Display defaultDisplay = wm != null ? wm.getDefaultDisplay() : null;
        Point screenSize = new Point();
        if (defaultDisplay != null) {
            defaultDisplay.getRealSize(screenSize);
        }

        return screenSize;
    }

    /**
     * Size available to the app, excluding system decorations, from Display.getSize; it stays
     * (0,0) on the same failure.
     */
    public Point getAppUsableScreenSize() {
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(decryptString(3097, -encryptedStrings[248], encryptedStrings[146]));
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }

        return size;
    }

    private int getRealScreenWidth() {
        int realWidth = this.getRealScreenSize().x;
        a.s0(1919, encryptedStrings[1179], encryptedStrings[150], a.X(553, encryptedStrings[243], encryptedStrings[1295]), realWidth);
        return realWidth;
    }

    public void setKeyBoardListener(OnVKSecureKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public void setKeyBoardDialogListener(OnVKKeyBoardDialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Guesses whether a soft keyboard covers the activity by comparing the screen height with the
     * visible frame.
     */
    public static boolean isSoftKeyboardVisible(VKSecureEditText text) {
        if (text.hasFocus()) {
            Activity activity = text.getActivity();
            if (activity == null) {
                return false;
            }

            View activityRootView = activity.getWindow().getDecorView();
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);
            Display d = text.getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            // Example: a 2274-pixel screen and a visible frame from 63 to 1463 give 2274 - 1400 =
            // 874, above the 100-pixel threshold, so a keyboard is reported.
            int diff = realHeight - (r.bottom - r.top);
            return diff > 100;
        } else {
            return false;
        }
    }

    /**
     * Puts text on the primary clip when a clipboard service exists, and does nothing otherwise.
     */
    private void copyToClipboard(CharSequence text) {
        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
        text.toString();
        ClipboardManager clipboard = (ClipboardManager) this.getContext().getSystemService(decryptString(stringKey >>> 1, encryptedStrings[2606], encryptedStrings[1295]));
        if (clipboard != null) {
            // The clip label is empty; only the text is used.
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Window focus returning with a popup already made re-shows it; losing focus or lacking a
     * popup dismisses.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(1060, encryptedStrings[16], encryptedStrings[150])).append(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        boolean isFocused = this.isFocused();
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(302, encryptedStrings[52], encryptedStrings[150])).append(isFocused);
        // A keypad disabled at runtime tears down any popup left from before.
        if (!KeypadSettings.secureKeypadEnabled) {
            this.dismissKeyboard();
        } else if (isFocused && this.keyboardPopup != null) {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(695, encryptedStrings[889], encryptedStrings[150]);
            this.showKeyboard(this.capsLockState);
        } else {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(1776, encryptedStrings[889], encryptedStrings[150]);
            this.dismissKeyboard();
        }

    }

    /**
     * Resets the layout shift, dismisses and drops the popup, updates listeners and the root
     * listener, and clears the error memory.
     */
    private void dismissKeyboard() {
        boolean showing = true;
        // Undoes any margin or translation from shiftLayout before the popup goes away.
        this.shiftLayout(0);
        // Listeners are told of the hide only when a popup was actually showing.
        if (this.keyboardPopup != null && this.keyboardPopup.isShowing()) {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(601, encryptedStrings[372], encryptedStrings[150]);
            this.keyboardPopup.dismiss();
            // Nulling here forces showKeyboard to build a new popup and keyboard next time.
            this.keyboardPopup = null;
            this.notifyKeyboardChanged(Boolean.valueOf(false));
            this.notifyDialogChanged(Boolean.valueOf(false));
        }

        // A popup that exists but was not showing keeps showing true, so the root listener stays
        // registered.
        if (this.keyboardPopup == null) {
            showing = false;
        }

        this.toggleLayoutListener(showing);
        // Lets errors from the next keyboard session be reported again.
        this.reportedErrors.clear();

    }

    /**
     * Removes the shared layout listener from the activity's root view and adds it back when add
     * is true.
     */
    private void toggleLayoutListener(boolean add) {
        View rootView = null;
        Context cont = this.getContext();

        try {
            // Unlike getActivity, the loop keeps unwrapping after finding an Activity, so rootView
            // ends as the decor root of the last Activity in the chain.
            while (cont instanceof c || cont instanceof ContextThemeWrapper || cont instanceof ContextWrapper) {
                if (cont instanceof Activity) {
                    rootView = ((Activity) cont).getWindow().getDecorView().getRootView();
                }

                if (cont instanceof c) {
                    cont = ((c) cont).getBaseContext();
                } else {
                    cont = ((ContextWrapper) cont).getBaseContext();
                }
            }
        } catch (Exception ex) {
            // Errors here go to the static keypad listener and bypass the once-only set.
            OnVKSecureKeyboardListener globalListener = VKeySecureKeypad.onVKSecureKeyboardListener;
            if (globalListener != null) {
                globalListener.onKeyboardDisplayError(decryptString(1871, encryptedStrings[0], encryptedStrings[41]));
            }
        }

        if (rootView != null) {
            a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(118, encryptedStrings[81], encryptedStrings[23])).append(rootView);
            // Removing first keeps at most one registration; removing a listener that is not
            // registered does nothing.
            rootView.removeOnLayoutChangeListener(this.layoutChangeListener);
            if (add) {
                rootView.addOnLayoutChangeListener(this.layoutChangeListener);
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(1378, encryptedStrings[697], encryptedStrings[23]);
            }
        }

    }

    /**
     * Gaining focus notifies listeners and posts FocusKeyboardTask after 200 ms; losing it, or a
     * disabled keypad, dismisses.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!KeypadSettings.secureKeypadEnabled) {
            this.dismissKeyboard();
        } else {
            if (focused) {
                int rotation = this.getDisplayRotation();
                // Listeners hear of the keyboard before the delayed task runs.
                this.notifyKeyboardChanged(Boolean.valueOf(true));
                // As elsewhere, dialog listeners are skipped in landscape.
                if (rotation != 1 && rotation != 3) {
                    this.notifyDialogChanged(Boolean.valueOf(true));
                }

                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(771, encryptedStrings[81], encryptedStrings[150]);
                this.postDelayed(new FocusKeyboardTask(this), 200L);
            } else {
                this.dismissKeyboard();
            }

        }
    }

    /**
     * Special key 10 from the secure keyboard closes it.
     */
    @Override
    public void onSpecialKeyClicked(int keyCode) {
        if (keyCode == 10) {
            if (KeypadSettings.secureKeypadEnabled) {
                this.dismissKeyboard();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK (4) closes a visible popup and is consumed; otherwise normal back handling
        // applies.
        if (keyCode == 4) {
            if (KeypadSettings.secureKeypadEnabled) {
                if (this.keyboardPopup != null && this.keyboardPopup.isShowing()) {
                    this.dismissKeyboard();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the new rotation, clears the dialog state, and rebuilds a showing popup 150 ms later
     * via ConfigurationKeyboardTask.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!KeypadSettings.secureKeypadEnabled) {
            return;
        }
        // Updating lastRotation here keeps onLayout from treating the same turn as a second
        // rotation change.
        this.lastRotation = this.getDisplayRotation();
        this.notifyDialogChanged(false);
        if (this.keyboardPopup != null && this.keyboardPopup.isShowing()) {
            this.dismissKeyboard();
            this.postDelayed(new ConfigurationKeyboardTask(this), 150L);
        }
    }

    /**
     * Inserts or replaces the selection with str, running the field's input filters, then rewrites
     * the text and moves the cursor.
     */
    public void addText(String str) {
        try {
            int selectionStart = this.getSelectionStart();
            int selectionEnd = this.getSelectionEnd();
            Editable text = this.getText();
            InputFilter[] filters = text.getFilters();
            // Inserting into a buffer that carries the filters makes inputText hold what the
            // filters let through.
            this.inputText.delete(0, this.inputText.length());
            this.inputText.setFilters(filters);
            this.inputText.insert(0, str);
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            new StringBuilder().append(decryptString(2074, encryptedStrings[559], encryptedStrings[31])).append(this.inputText.toString());
            // The current text is copied in before the filters are set, so the copy itself is not
            // filtered and only the insertion below is.
            this.fullText.delete(0, this.fullText.length());
            this.fullText.insert(0, text.toString());
            this.fullText.setFilters(filters);
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            new StringBuilder().append(decryptString(2412, encryptedStrings[2812], encryptedStrings[31])).append(this.fullText.toString());
            int originalLength = text.length();
            Editable edit;
            // A collapsed selection inserts at the cursor; a range is replaced.
            if (selectionStart == selectionEnd) {
                edit = this.fullText.insert(selectionStart, str);
            } else {
                edit = this.fullText.replace(selectionStart, selectionEnd, str);
            }

            int newLength = edit.length();
            // Growth keeps the cursor the same distance from the end: inserting "xy" into "abcd"
            // at 2 gives length 6, and 6 - (4 - 2) = 4.
            if (newLength > originalLength) {
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(1756, encryptedStrings[416], encryptedStrings[82]);
                selectionEnd = this.fullText.length() - (originalLength - selectionEnd);
            } else if (newLength == originalLength) {
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(1311, encryptedStrings[697], encryptedStrings[82]);
            } else {
                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(1040, encryptedStrings[416], encryptedStrings[82]);
                // Shrinking puts the cursor after the filtered insertion: replacing 1..5 of
                // "abcdef" with "z" gives 1 + 1 = 2.
                selectionEnd = selectionEnd - (selectionEnd - selectionStart) + this.inputText.toString().length();
            }

            // setText replaces the whole content, so the cursor must be restored right after; an
            // out-of-range position throws and is reported.
            this.setText(this.fullText.toString());
            this.setSelection(selectionEnd);
        } catch (Exception ex) {
            String errorMsg = decryptString(1867, encryptedStrings[0], encryptedStrings[41]);
            if (this.reportedErrors.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }

    }

    /**
     * When the keypad is enabled, rebuilds the popup after a rotation, or otherwise recomputes its
     * offsets and width on each layout pass.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!KeypadSettings.secureKeypadEnabled) {
            return;
        }

        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
        decryptString(1371, encryptedStrings[452], encryptedStrings[1520]);
        View rootView = this.getRootView();
        // Rotation is compared with lastRotation, which onConfigurationChanged and this method
        // update.
        int rotation = this.getDisplayRotation();
        boolean rotationChanged = this.lastRotation != rotation;
        boolean showing = this.keyboardPopup != null && this.keyboardPopup.isShowing();
        // A rotation while showing triggers a full rebuild so the popup is sized for the new
        // orientation.
        if (showing && rotationChanged) {
            this.lastRotation = rotation;
            this.dismissKeyboard();
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(640, encryptedStrings[1487], encryptedStrings[150]);
            this.showKeyboard(this.capsLockState);
        } else if (!rotationChanged && this.keyboardPopup != null) {
            int popupHeight = this.keyboardPopup.getHeight();
            int xOffset;
            int yOffset = 0;
            int width;
            if (rotation == 3 || rotation == 1) {
                int navBarOffset = this.computeLeftOffset(rootView);
                a.s0(2916, encryptedStrings[664], encryptedStrings[53], a.X(553, encryptedStrings[243], encryptedStrings[1295]), navBarOffset);
                // No side bar in landscape means rebuilding the keyboard, keeping the helper's
                // current caps state instead of the initial one.
                if (navBarOffset == 0) {
                    CapsLockState state = this.keyboardHelper.capsLockState;
                    this.dismissKeyboard();
                    this.showKeyboard(state);
                    return;
                }

                width = this.getVisibleWidth(rootView);
                // Shifts left by half the bar height, for example -126 / 2 = -63.
                xOffset = -navBarOffset / 2;
            } else {
                // Upright placement matches showKeyboard and keeps the popup's current width.
                xOffset = this.getNavBarOffset(rootView);
                yOffset = this.getLeftOffset(rootView);
                width = this.keyboardPopup.getWidth();
            }

            a.s0(2859, encryptedStrings[332], encryptedStrings[53], a.X(553, encryptedStrings[243], encryptedStrings[1295]), xOffset);
            a.s0(666, encryptedStrings[332], encryptedStrings[53], a.X(553, encryptedStrings[243], encryptedStrings[1295]), yOffset);
            a.s0(2350, encryptedStrings[337], encryptedStrings[53], a.X(553, encryptedStrings[243], encryptedStrings[1295]), width);
            // Keeps the popup's current height while changing offsets and width; the delayed
            // update and dialog placement follow.
            this.keyboardPopup.update(xOffset, yOffset, width, popupHeight);
            this.schedulePopupUpdate();
            this.updateDialogPosition();
        }

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * With the keypad enabled, each touch counts as a click, and a finger lift re-hides the IME
     * and posts TouchKeyboardTask after 200 ms.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!KeypadSettings.secureKeypadEnabled) {
            return super.onTouchEvent(event);
        }

        // Called for every action, not only for a finger lift.
        this.performClick();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.hideSystemKeyboard();
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(1491, encryptedStrings[81], encryptedStrings[150]);
            postDelayed(new TouchKeyboardTask(this), 200L);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        if (KeypadSettings.secureKeypadEnabled) {

            // Three clipboard modes are matched against KeypadSettings.clipboardMode; the first
            // keeps the platform's behavior.
            if (decryptString(107, encryptedStrings[564], encryptedStrings[82]).equals(KeypadSettings.clipboardMode)) {

                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(2457, encryptedStrings[332], encryptedStrings[75]);
                return super.onTextContextMenuItem(id);

            }

            // The second shows a long toast and refuses the action.
            if (decryptString(1485, encryptedStrings[1052], encryptedStrings[75]).equals(KeypadSettings.clipboardMode)) {

                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(440, encryptedStrings[304], encryptedStrings[75]);
                Toast.makeText(this.getContext(), decryptString(749, encryptedStrings[837], encryptedStrings[1487]), Toast.LENGTH_LONG).show();
                return false;

            }

            // The third handles menu items here; if no mode matches, the call falls through to the
            // platform.
            if (decryptString(742, -encryptedStrings[248], encryptedStrings[150]).equals(KeypadSettings.clipboardMode)) {

                decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                decryptString(472, encryptedStrings[2083], encryptedStrings[75]);

                // selectAll and paste return directly, cut and copy continue to performCutOrCopy,
                // and any other id is consumed with no action.
                switch (id) {
                    case android.R.id.selectAll:
                        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                        decryptString(835, encryptedStrings[41], encryptedStrings[150]);
                        this.setSelection(0, this.getText().length());
                        return true;
                    case android.R.id.cut:
                        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                        decryptString(747, encryptedStrings[2648], encryptedStrings[1295]);
                        break;
                    case android.R.id.copy:
                        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                        decryptString(1037, encryptedStrings[564], encryptedStrings[1295]);
                        break;
                    // Paste reads the last item of the primary clip, tries to hex-decode and
                    // decrypt it, and inserts the result through addText.
                    case android.R.id.paste: {
                        decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                        decryptString(2408, encryptedStrings[0], encryptedStrings[172]);
                        CharSequence pasteData;
                        ClipboardManager clipboard = (ClipboardManager) this.getContext().getSystemService(decryptString(stringKey >>> 1, encryptedStrings[2606], encryptedStrings[1295]));

                        if (clipboard != null && clipboard.getPrimaryClip() != null) {
                            // getPrimaryClip is called three times; a clip with no items makes
                            // getItemAt(-1) throw.
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(clipboard.getPrimaryClip().getItemCount() - 1);
                            pasteData = item.getText();
                        } else {
                            pasteData = "";
                        }
                        // Clips without text give null, which is replaced by an empty string.
                        if (pasteData == null) {
                            pasteData = "";
                        }

                        // clipboard content is hex encoded and encrypted with the clipboard key
                        try {
                            String s = pasteData.toString();
                            int len = s.length();
                            byte[] data = new byte[len / 2];
                            // Each pair of hex digits becomes one byte, for example "4142" gives
                            // 0x41, 0x42; an odd length throws on the last pair.
                            for (int i = 0; i < len; i += 2) {
                                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                                        + Character.digit(s.charAt(i + 1), 16));
                            }

                            // Without a clipboard key the decoded bytes are not used and the raw
                            // clip text is pasted.
                            if (KeypadSettings.clipboardKey != null) {
                                pasteData = new String(CryptoHelper.decrypt(data, KeypadSettings.clipboardKey));
                            }
                        } catch (Exception ex) {
                            // On a decoding or decryption failure, the raw clip text is pasted
                            // after a once-only error report.
                            String errorMsg = decryptString(1847, encryptedStrings[0], encryptedStrings[41]);
                            if (this.reportedErrors.add(errorMsg) && this.keyboardListener != null) {
                                this.keyboardListener.onKeyboardDisplayError(errorMsg);
                            }
                        }

                        // addText applies the field's input filters and selection replacement.
                        this.addText(pasteData.toString());
                        return true;
                    }
                    default:
                        return true;
                }

                // Only cut and copy reach here.
                try {
                    this.performCutOrCopy(id);
                    return true;
                } catch (VGException ex) {
                    decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
                    decryptString(2556, encryptedStrings[75], encryptedStrings[75]);
                    String errorMsg = decryptString(1851, encryptedStrings[0], encryptedStrings[41]);
                    if (this.reportedErrors.add(errorMsg)) {
                        if (this.keyboardListener != null) {
                            this.keyboardListener.onKeyboardDisplayError(errorMsg);
                        }
                    }
                    // A failed encryption consumes nothing, so the menu action reports false.
                    return false;
                }
            }
        }

        return super.onTextContextMenuItem(id);

    }

    /**
     * Copies the selection to the clipboard, encrypted and hex-encoded when a clipboard key is
     * set, and for cut deletes it from the field.
     */
    private void performCutOrCopy(int id) throws VGException {
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        // An empty selection gives an empty sequence, so an empty string is copied.
        CharSequence text = this.getText().subSequence(start, end);

        // The selection bounds are read before the cut, so start and end refer to the text as it
        // was.
        if (id == android.R.id.cut) {
            Editable editText = this.getText();
            editText.replace(start, end, "");
        } else if (id == android.R.id.copy) {
            // Copy collapses the selection to its end.
            this.setSelection(end);
        }

        // Text bytes use the platform's default charset before encryption; the ciphertext then
        // becomes hex characters.
        if (KeypadSettings.clipboardKey != null) {
            byte[] encData = CryptoHelper.encrypt(text.toString().getBytes(), KeypadSettings.clipboardKey);
            char[] hexChars = Utility.toHexChars(encData);
            String copyText = new String(hexChars);
            copyToClipboard(copyText);
        } else {
            // Without a key the selection goes to the clipboard as plain text.
            copyToClipboard(text);
        }
    }

    /**
     * Converts dp to pixels with the system resources' density rather than the app's.
     */
    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Example: 420 dpi gives 420 / 160 = 2.625 px per dp, so 220 dp is 577.5.
        float px = (float) metrics.densityDpi / 160f * dp;
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(875, encryptedStrings[258], encryptedStrings[1295])).append(px);
        // Math.round rounds half up, so 577.5 becomes 578.
        return Math.round(px);
    }

    /**
     * Sets the pending flag to false and returns the assigned value, false.
     */
    public static boolean clearConnectionPending(VKSecureEditText etCtrl, boolean connectionPending) {
        return etCtrl.connectionPending = false;
    }

    public static boolean isConnectionPending(VKSecureEditText text) {
        return text.connectionPending;
    }

    public static boolean isInDialog(VKSecureEditText text) {
        return text.inDialog;
    }

    /**
     * Static pass-throughs exposing private state and geometry to callers holding a
     * VKSecureEditText.
     */
    public static int getNavBarOffsetFor(VKSecureEditText text, View rootView) {
        return text.getNavBarOffset(rootView);
    }

    public static int getVisibleWidthFor(VKSecureEditText text, View rootView) {
        return text.getVisibleWidth(rootView);
    }

    public static KeyboardView getKeyboardViewOf(VKSecureEditText text) {
        return text.keyboardView;
    }

    public static PopupWindow getKeyboardPopupOf(VKSecureEditText text) {
        return text.keyboardPopup;
    }

    public static CapsLockState getCapsLockStateOf(VKSecureEditText text) {
        return text.capsLockState;
    }

    public static void shiftLayoutFor(VKSecureEditText text, int value) {
        text.shiftLayout(value);
    }

    public static void showKeyboardFor(VKSecureEditText text, CapsLockState state) {
        text.showKeyboard(state);
    }

    /**
     * Records the connection, marks first-time creation as pending, strips text input types down
     * to no-suggestions, and posts InputConnectionTask after 200 ms.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        a.X(553, encryptedStrings[243], encryptedStrings[1295]).append(decryptString(1823, encryptedStrings[442], encryptedStrings[53])).append(Integer.toHexString(this.hashCode()));
        // Only the first connection marks the field pending; later recreations leave the flag as
        // it is.
        if (this.inputConnection == null) {
            this.connectionPending = true;
        }

        // Stored before the enabled check, so showKeyboard can build a popup whenever a connection
        // exists.
        this.inputConnection = super.onCreateInputConnection(outAttrs);
        if (!KeypadSettings.secureKeypadEnabled) {
            return this.inputConnection;
        }
        // The low four bits are TYPE_MASK_CLASS, and 1 is TYPE_CLASS_TEXT; number, phone and date
        // types pass unchanged.
        if ((outAttrs.inputType & 15) == 1) {
            decryptString(553, encryptedStrings[243], encryptedStrings[1295]);
            decryptString(3002, encryptedStrings[2812], encryptedStrings[1520]);
            // ANDing with its own complement clears every bit, so the result is exactly
            // TYPE_TEXT_FLAG_NO_SUGGESTIONS with no class bits.
            outAttrs.inputType &= ~outAttrs.inputType;
            outAttrs.inputType |= EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        // Posted for every connection when enabled, whatever the input type.
        this.postDelayed(new InputConnectionTask(this), 200L);

        return this.inputConnection;
    }
}
