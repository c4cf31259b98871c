/*
 * Maps each VGThreatPolicy constant, by ordinal, to a case number. The array has one slot per enum
 * value, and each slot stays 0 unless it is assigned below. Each assignment has its own try that
 * catches NoSuchFieldError, so a missing constant skips only its own entry.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.model.VGThreatPolicy;

// Case numbers used by switch statements over VGThreatPolicy
public final class ThreatPolicySwitchMap2 {
   private static long[] keys = new long[3];
   public static final int[] $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy;

   static {
      keys[0] = 97499405L;
      keys[1] = 244891848L;
      keys[2] = 342331736L;
      $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy = new int[VGThreatPolicy.values().length];
      try {
         // The first three case numbers come from the key table, and DISABLE_APP is fixed at 4.
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.ALERT_USER.ordinal()] = (int)keys[0] ^ 0x5cfb90c;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.BLOCK_NETWORK.ordinal()] = (int)keys[1] ^ 0xe98c0ca;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.QUIT_APP.ordinal()] = (int)keys[2] ^ 0x1467915b;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.DISABLE_APP.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
