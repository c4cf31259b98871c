/*
 * Reacts to touch exploration being switched on or off. Kind 0 passes the new state to a
 * TouchStateHandler, while any other kind ignores the flag and refreshes the enabled accessibility
 * service list held in an AccessibilityWatcher.State.
 */
package com.caldefen.android;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int kind;;
    /**
     * Its type depends on kind, so a target that does not match throws ClassCastException on the
     * first callback.
     */
    public final Object target;

    public TouchExplorationListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (this.kind) {
            case 0:
                ((TouchStateHandler) this.target).onTouchExplorationChanged(enabled);
                return;
            default:
                AccessibilityWatcher.State state = (AccessibilityWatcher.State) this.target;
                // -1 requests services of every feedback type
                state.enabledServices = state.manager.getEnabledAccessibilityServiceList(-1);
                return;
        }
    }
}
