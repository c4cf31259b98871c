/*
 * Holds one static enabled flag, which isEnabled reads. reset sets the flag from the key table
 * before calling ProtectionState.refresh, so refresh runs after the new value is stored.
 */
package com.caldefen.android;

public final class StateHolder {
   private static long[] keys = new long[2];
   private static boolean enabled;

   static {
      keys[0] = 1862275647L;
      keys[1] = 1326638976L;
      // The starting value is worked out from a literal rather than from the table.
      enabled = ((int)1326638976L ^ 0x4f12e780) != 0;
   }

   public static void reset() {
      enabled = (((int)keys[0] ^ 0x6f00123e) & 1) != 0;
      ProtectionState.refresh();
   }

   public static boolean isEnabled() {
      return enabled;
   }
}
