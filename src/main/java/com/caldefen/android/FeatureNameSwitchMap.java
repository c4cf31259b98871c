/*
 * Maps each FeatureToggleManager.FeatureName ordinal to a case number for a switch on that enum.
 * The table is filled once, when the class loads.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.FeatureToggleManager;

public final class FeatureNameSwitchMap {
  private static long[] keys = new long[2];
  public static final int[] $SwitchMap$com$vkey$android$vguard$FeatureToggleManager$FeatureName;

  static {
    keys[0] = 1053992541L;
    keys[1] = 340896827L;
    // The array is sized by values(), so every ordinal is a valid index. Constants that are not
    // assigned below keep the default zero.
    $SwitchMap$com$vkey$android$vguard$FeatureToggleManager$FeatureName = new int[FeatureToggleManager.FeatureName.values().length];
    // A NoSuchFieldError is swallowed, so a missing constant leaves its slot at zero instead of
    // failing class loading.
    try {
      $SwitchMap$com$vkey$android$vguard$FeatureToggleManager$FeatureName[FeatureToggleManager.FeatureName.OVERLAY_DETECTION.ordinal()] = (int)keys[0] ^ 0x3ed2a65c;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$vkey$android$vguard$FeatureToggleManager$FeatureName[FeatureToggleManager.FeatureName.SAFETY_CHECK.ordinal()] = (int)keys[1] ^ 0x1451ac39;
    } catch (NoSuchFieldError e) {}
  }
}
