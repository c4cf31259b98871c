/*
 * Static helper that places an accessibility node after the given view in traversal order.
 */
package com.caldefen.android.support.app;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityNodeTraversal {
	public static void setTraversalAfter(View viewfwd, AccessibilityNodeInfo info){
		info.setTraversalAfter(viewfwd);
	}
	
}
