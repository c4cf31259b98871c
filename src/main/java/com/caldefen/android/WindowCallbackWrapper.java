/*
 * Window.Callback that passes every call unchanged to a wrapped callback and returns its result.
 * Touch events and generic motion events are first handed to MotionEventBroadcaster.broadcast.
 * Broadcasting comes before delegation, so listeners see each of these events whether or not the
 * delegate consumes it, and the window still gets the delegate's answer. Key and trackball events
 * are not broadcast.
 */
package com.caldefen.android;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.caldefen.android.view.MotionEventBroadcaster;

final class WindowCallbackWrapper implements Window.Callback {
   /**
    * Every method dereferences this field, so a null delegate fails on the first callback.
    */
   private final Window.Callback delegate;

   public WindowCallbackWrapper(Window.Callback delegate) {
      this.delegate = delegate;
   }

   @Override
   public final boolean dispatchGenericMotionEvent(MotionEvent event) {
      // Covers hover, joystick and other non-touch pointer events.
      MotionEventBroadcaster.broadcast(event);
      return this.delegate.dispatchGenericMotionEvent(event);
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      return this.delegate.dispatchKeyEvent(event);
   }

   @Override
   public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
      return this.delegate.dispatchKeyShortcutEvent(event);
   }

   @Override
   public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
      return this.delegate.dispatchPopulateAccessibilityEvent(event);
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // Every touch event the window receives passes through here, including ones the delegate
      // later rejects.
      MotionEventBroadcaster.broadcast(event);
      return this.delegate.dispatchTouchEvent(event);
   }

   @Override
   public final boolean dispatchTrackballEvent(MotionEvent event) {
      // Trackball events are forwarded without being broadcast.
      return this.delegate.dispatchTrackballEvent(event);
   }

   @Override
   public final void onActionModeFinished(ActionMode mode) {
      this.delegate.onActionModeFinished(mode);
   }

   @Override
   public final void onActionModeStarted(ActionMode mode) {
      this.delegate.onActionModeStarted(mode);
   }

   @Override
   public final void onAttachedToWindow() {
      this.delegate.onAttachedToWindow();
   }

   @Override
   public final void onContentChanged() {
      this.delegate.onContentChanged();
   }

   @Override
   public final boolean onCreatePanelMenu(int featureId, Menu menu) {
      return this.delegate.onCreatePanelMenu(featureId, menu);
   }

   @Override
   public final View onCreatePanelView(int featureId) {
      return this.delegate.onCreatePanelView(featureId);
   }

   @Override
   public final void onDetachedFromWindow() {
      this.delegate.onDetachedFromWindow();
   }

   @Override
   public final boolean onMenuItemSelected(int featureId, MenuItem item) {
      return this.delegate.onMenuItemSelected(featureId, item);
   }

   @Override
   public final boolean onMenuOpened(int featureId, Menu menu) {
      return this.delegate.onMenuOpened(featureId, menu);
   }

   @Override
   public final void onPanelClosed(int featureId, Menu menu) {
      this.delegate.onPanelClosed(featureId, menu);
   }

   @Override
   public final boolean onPreparePanel(int featureId, View view, Menu menu) {
      return this.delegate.onPreparePanel(featureId, view, menu);
   }

   @Override
   public final boolean onSearchRequested() {
      return this.delegate.onSearchRequested();
   }

   @Override
   public final void onWindowAttributesChanged(WindowManager.LayoutParams params) {
      this.delegate.onWindowAttributesChanged(params);
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      this.delegate.onWindowFocusChanged(hasFocus);
   }

   @Override
   public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
      return this.delegate.onWindowStartingActionMode(callback);
   }

   /**
    * This overload and the two-argument onWindowStartingActionMode were added in later Android
    * releases, and the platform calls them only on those releases.
    */
   @Override
   public final boolean onSearchRequested(SearchEvent event) {
      return this.delegate.onSearchRequested(event);
   }

   @Override
   public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
      // Interface methods with default bodies that are not overridden here run their defaults and
      // never reach the delegate.
      return this.delegate.onWindowStartingActionMode(callback, type);
   }
}
