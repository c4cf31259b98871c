/*
 * Maps VGThreatPolicy ordinals to case numbers for a switch over threat policies, filled once at
 * class load. Four policies get entries; any others keep zero.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.model.VGThreatPolicy;

final class ThreatPolicySwitchMap {
  private static long[] keys = new long[3];
  public static final int[] $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy;

  static {
    keys[0] = 196289862L;
    keys[1] = 1008788770L;
    keys[2] = 1679863341L;
    $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy = new int[VGThreatPolicy.values().length];
    // Each assignment has its own try, so a NoSuchFieldError for one policy zeroes only that slot
    // and the rest are still filled.
    try {
      $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.QUIT_APP.ordinal()] = (int)keys[0] ^ 0xbb32547;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.DISABLE_APP.ordinal()] = (int)keys[1] ^ 0x3c20e520;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.BLOCK_NETWORK.ordinal()] = (int)keys[2] ^ 0x6420ae2e;
    } catch (NoSuchFieldError e) {}
    try {
      // Unlike the three entries above, ALERT_USER's case number is a plain literal rather than
      // being derived from the keys array.
      $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.ALERT_USER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
  }
}
