package app.ui;

/**
 * ScopedComponents implements this, and its onDestroy does nothing.
 */
public interface Destroyable {
    void onDestroy();
}
