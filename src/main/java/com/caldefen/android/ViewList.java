/*
 * ArrayList that reports each item passed to the one-argument add to ViewTracker.onViewAdded
 * before storing it. The cast to View throws ClassCastException before anything is reported or
 * stored. Other ways of inserting, such as addAll or add with an index, go straight to ArrayList
 * and are not reported.
 */
package com.caldefen.android;

import android.view.View;

import java.util.ArrayList;

final class ViewList extends ArrayList {
   public ViewList() {
   }

   @Override
   public final boolean add(Object item) {
      View view = (View)item;
      ViewTracker.onViewAdded(view);
      return super.add(view);
   }
}
