package app.base.fragment;

/**
 * Hooks a screen component gets when it starts, stops and is released.
 */
public interface ScreenCallbacks {
    void onRelease();

    void onStart();

    void onStop();
}
