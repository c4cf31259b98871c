package app.lifecycle3;

import app.ui.Destroyable;

import app.allerel.AlleRelFragment;

/**
 * Destroyable that keeps a AlleRelFragment in presenter for callers to set.
 */
public final class LifecycleDestroyObserver implements Destroyable {
    public AlleRelFragment presenter;

    @Override
    public final void onDestroy() {
        throw null;
    }
}
