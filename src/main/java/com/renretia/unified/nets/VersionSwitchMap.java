/*
 * Maps Lifecycle.Event ordinals to switch case numbers 1 to 6 in the order ON_CREATE, ON_START,
 * ON_PAUSE, ON_RESUME, ON_STOP, ON_DESTROY. ON_ANY keeps 0.
 */
package com.renretia.unified.nets;

import androidx.lifecycle.Lifecycle;

public abstract class VersionSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    // Switch indices for Lifecycle.Event
    static {
        int[] map = new int[Lifecycle.Event.values().length];
        // A NoSuchFieldError for a missing constant is caught per entry, which leaves only that
        // slot at 0.
        try {
            map[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) { }
        try {
            map[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) { }
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) { }
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 4;
        } catch (NoSuchFieldError e) { }
        try {
            map[Lifecycle.Event.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) { }
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) { }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
