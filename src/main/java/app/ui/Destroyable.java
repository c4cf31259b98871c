package app.ui;

/**
 * ScopedComponents implements this, and its onDestroy does nothing. A holder that declares no
 * onDestroy of its own (ModelPresenterHolder) keeps this empty one.
 */
public interface Destroyable {
    default void onDestroy() {
    }
}
