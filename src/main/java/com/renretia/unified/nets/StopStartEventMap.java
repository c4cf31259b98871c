/*
 * Maps Lifecycle.Event ordinals to switch case numbers: ON_STOP to 1, ON_START to 2, and every
 * other event to 0.
 */
package com.renretia.unified.nets;

import androidx.lifecycle.Lifecycle;

public abstract class StopStartEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    // Switch indices for Lifecycle.Event
    static {
        int[] map = new int[Lifecycle.Event.values().length];
        // Each entry sits in its own try, so a missing enum constant leaves that slot 0 instead of
        // failing class initialization.
        try {
            map[Lifecycle.Event.ON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) { }
        try {
            map[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) { }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
