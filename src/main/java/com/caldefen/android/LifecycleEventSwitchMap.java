/*
 * Maps androidx Lifecycle.Event ordinals to case numbers for a switch on lifecycle events. Only
 * ON_STOP and ON_RESUME get entries; every other event stays zero.
 */
package com.caldefen.android;

import androidx.lifecycle.Lifecycle;

final class LifecycleEventSwitchMap {
  private static long[] keys = new long[2];
  public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

  static {
    keys[0] = 184260142L;
    keys[1] = 119177492L;
    $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];
    // Catching NoSuchFieldError lets class loading continue if this constant is absent from the
    // Lifecycle.Event being used.
    try {
      $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = (int)keys[0] ^ 0xafb962f;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = (int)keys[1] ^ 0x71a8116;
    } catch (NoSuchFieldError e) {}
  }
}
