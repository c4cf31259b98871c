/*
 * Callback interface for anything that wants to receive individual MotionEvent objects.
 */
package com.caldefen.android;

import android.view.MotionEvent;

public interface MotionEventListener {
   void onMotionEvent(MotionEvent event);
}
