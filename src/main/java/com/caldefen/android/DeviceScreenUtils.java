package com.caldefen.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.WindowManager;

import com.quamera.nofsdk.card.IntMixer;

import java.lang.ref.Reference;

import o2.p0_2;

/**
 * Static helpers answer screen questions for the current device: window size, display rotation,
 * dp-to-pixel conversion, angle bucketing, maker or brand matching, and insets for the current
 * activity, plus a helper that reorders an inset value for a rotation. Thresholds, fallback values
 * and string results are computed at run time by XORing literals with entries of the static key
 * table, or by passing text through decode. The static initializer fills that table when the class
 * loads, so every method sees the filled table.
 */
public class DeviceScreenUtils {
    private static final String EMPTY = "";
    /**
     * Every threshold and result constant in this class is a literal XORed with one of these
     * entries, so changing an entry changes those results.
     */
    private static final long[] xorKeys;

    static {
        long[] keys = new long[9];
        keys[0] = 1231165808L;
        keys[1] = 1283411885L;
        keys[2] = 224715107L;
        keys[3] = 9228726L;
        keys[4] = 926522351L;
        keys[5] = 1415312881L;
        keys[6] = 1916910814L;
        keys[7] = 411454808L;
        keys[8] = 2104193233L;
        xorKeys = keys;
    }

    private DeviceScreenUtils() {
    }

    /**
     * On API levels at or above a key-derived threshold it uses the bounds of the current window;
     * below it, it uses the default display's real metrics, which include system decorations.
     */
    public static Size getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(decode(""));
        if (Build.VERSION.SDK_INT >= (0x4962196e ^ ((int) xorKeys[0]))) {
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        return new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    // Decodes an obfuscated string constant using a 16-bit LFSR keystream.
    public static String decode(String str) {
        // The state starts from a seed derived from keys[7], and the loop starts at an index
        // derived from keys[2], so characters before that index produce no output.
        int i = 0x188657cd ^ ((int) xorKeys[7]);
        StringBuilder builder = new StringBuilder();
        for (int i2 = 0xd64e163 ^ ((int) xorKeys[2]); i2 < str.length(); i2++) {
            // The char cast keeps the state to 16 bits; the new high bits come from XORing shifted
            // copies of the old state.
            i = (char) ((i >> (0x4c7f4fac ^ ((int) xorKeys[1]))) | ((char) ((((i >> (0xd64e163 ^ ((int) xorKeys[2]))) ^ (i >> (0x7241bcdc ^ ((int) xorKeys[6])))) ^ ((i >> (0x545bf5f2 ^ ((int) xorKeys[5]))) ^ (i >> 5))) & (0x4c7f4fac ^ ((int) xorKeys[1]))) << (0x7d6b70de ^ ((int) xorKeys[8]))));
            // Each output character mixes the current state with the input character through
            // IntMixer.mix, so the same character at different steps gives different output.
            builder.append((char) IntMixer.mix(i + str.charAt(i2), 0x4c7f4fac ^ ((int) xorKeys[1]), ~i | ~str.charAt(i2), i + str.charAt(i2), (0x4c7f4fac ^ ((int) xorKeys[1])) + (i + str.charAt(i2)) + (~i | ~str.charAt(i2))));
        }
        return builder.toString();
    }

    /**
     * The display rotation is returned when a display is found; with no window manager, or no
     * display, both paths fall back to the same keys[2]-derived value.
     */
    public static int getRotation(Context context) {
        long j;
        WindowManager windowManager = (WindowManager) context.getSystemService(decode(""));
        if (windowManager == null) {
            j = xorKeys[2];
        } else {
            Display display = null;
            try {
                // An Activity on a new enough API level is asked for its own display; any other
                // context, or an older device, uses the window manager's default display.
                if (Build.VERSION.SDK_INT >= (0x8cd1a9 ^ ((int) xorKeys[3])) && (context instanceof Activity)) {
                    display = context.getDisplay();
                } else {
                    display = windowManager.getDefaultDisplay();
                }
            } catch (UnsupportedOperationException e) {
                new StringBuilder(decode(""));
                e.getMessage();
            }
            if (display != null) {
                return display.getRotation();
            }
            j = xorKeys[2];
        }
        return 0xd64e163 ^ ((int) j);
    }

    /**
     * Returns null when no activity reference is stored, when the referenced activity is gone, or
     * when o2.N_2.h gives null for its decor view; otherwise it returns what windowInsets.a.g
     * gives for i.
     */
    public static g2.c_2 getActivityView(int i) {
        Activity activity;
        Reference reference = AppState.getActivityReference();
        if (reference == null || (activity = (Activity) reference.get()) == null) {
            return null;
        }
        p0_2 windowInsets = o2.N_2.h(activity.getWindow().getDecorView());
        if (windowInsets != null) {
            return windowInsets.a.g(i);
        }
        return null;
    }

    /**
     * Four buckets: [key-derived lower bound, 135), [135, 225), [225, 315), and a default for
     * everything else. For example, i = 180 gives the keys[6] value, i = 270 gives the keys[1]
     * value, and i = 400 or any value below the lower bound gives the keys[2] value.
     */
    public static int rangeKey(int i) {
        return i >= (0x37399bc2 ^ ((int) xorKeys[4])) && i < 135 ? (int) (1415312882 ^ xorKeys[5]) : (i < 135 || i >= 225) ? (i < 225 || i >= 315) ? 224715107 ^ ((int) xorKeys[2]) : 1283411884 ^ ((int) xorKeys[1]) : 1916910812 ^ ((int) xorKeys[6]);
    }

    public static int dpToPx(Context context, float f) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel; 10 dp
        // at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isManufacturerOrBrand(String str) {
        // Only the maker and brand are lowercased, so str must already be lowercase to match. The
        // result is the test that the key-derived value picked for the match or the miss is
        // non-zero.
        return (0 | (Build.MANUFACTURER.toLowerCase().contains(str) || Build.BRAND.toLowerCase().contains(str) ? (int) (1283411884 ^ xorKeys[1]) : (int) (224715107 ^ xorKeys[2]))) != (0 ^ (0 & 1));
    }

    /**
     * i == 1 rotates the four components one way (b, c, d, a) and i == 3 the other (d, a, b, c);
     * any other i returns the same object unchanged.
     */
    public static g2.c_2 rotateRect(g2.c_2 rect, int i) {
        if (i == 1) {
            return g2.c_2.b(rect.b, rect.c, rect.d, rect.a);
        } else if (i != 3) {
            return rect;
        } else {
            return g2.c_2.b(rect.d, rect.a, rect.b, rect.c);
        }
    }
}
