/*
 * Checks ApplicationInfo flags for debuggability using masks decoded at call time, and declares a
 * native overlay-status check.
 */
package com.caldefen.android.internal.vguard.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppCompatUtil {

  // Masked constants, decoded by XOR where they are used.
  private static long[] flagMasks =
      new long[] {
        168910267L,
        198883829L,
        1633897437L,
        324516297L
      };

  private native boolean drawingOverOtherAppsStatus(Context context);

  public static boolean isDebuggableApp(ApplicationInfo applicationInfo) {
    // Null info yields bit 0 of the first decoded mask; otherwise a flag match yields that same
    // bit, and no match yields bit 0 of the second decoded value.
    return (applicationInfo != null)
        ? (((applicationInfo.flags & ((int) flagMasks[0] ^ 0xa115dba)) != 0)
            ? ((((int) flagMasks[0] ^ 0xa115dba) & 1) != 0)
            : (((int) flagMasks[1] ^ 0xbdab9f5) & 1) != 0)
        : (((int) flagMasks[0] ^ 0xa115dba) & 1) != 0;
  }
}
