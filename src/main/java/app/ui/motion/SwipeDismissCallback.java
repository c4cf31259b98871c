/*
 * Drag callback for a swipe-to-dismiss behaviour. It records where a captured view started and
 * limits horizontal movement according to the behaviour's swipe direction. It fades the view
 * between two fractions of its width and, on release, settles the view back or one width aside.
 * While settling goes on, a kind 0 DismissRunnable is posted to finish the movement and report the
 * dismissal. Changes in drag state pause or restore a timeout on the shared CardNoHolder for the
 * bottom bar's callback.
 */
package app.ui.motion;

import app.dragdrop.SwitchingDelegate;

import app.receiver.CardNoHolder;

import dragging.ResultUtils;

import notice.BottomBar;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import viewsupport.ContentCommitHelper;

public final class SwipeDismissCallback extends ResultUtils {
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer holds the view, so tryCaptureView accepts any pointer.
     */
    public int activePointerId = -1;
    /**
     * Left edge at capture; clamping, fading and settle targets are all measured from it.
     */
    public int originalLeft;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    @Override
    public final void onViewCaptured(View child, int activePointerId) {
        this.activePointerId = activePointerId;
        this.originalLeft = child.getLeft();
        // Keeps the parent from intercepting further touch events while the view is dragged.
        ViewParent parent = child.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        SwitchingDelegate switchingDelegate = this.behavior.b;
        if (switchingDelegate != null) {
            BottomBar bar = (BottomBar) switchingDelegate.target;
            // State 0 restores the timeout, states 1 and 2 fall through to pause it, and other
            // values do nothing.
            switch (state) {
                case 0:
                    CardNoHolder holder = CardNoHolder.getInstance();
                    holder.restoreTimeout(bar.managerCallback);
                    return;
                case 1:
                    break;
                case 2:
                    break;
                default:
                    return;
            }
            CardNoHolder draggingHolder = CardNoHolder.getInstance();
            draggingHolder.pauseTimeout(bar.managerCallback);
        }
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top) {
        float width = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // Alpha is 1 up to originalLeft plus e times the width and 0 from originalLeft plus f
        // times the width, changing linearly in between. For example, originalLeft 0, width 200, e
        // 0.1 and f 0.6 give a range of 20 to 120, and left 70 gives alpha 0.5. Moving left of the
        // start keeps alpha at 1.
        float f = ((float) this.originalLeft) + (swipeDismissBehavior.e * width);
        float width2 = child.getWidth();
        float f2 = ((float) this.originalLeft) + (swipeDismissBehavior.f * width2);
        float f3 = (float) left;

        if (f3 <= f) {
            child.setAlpha(1.0f);
            return;
        }

        if (f3 >= f2) {
            child.setAlpha(0.0f);
            return;
        }

        float factor = (f3 - f) / (f2 - f);
        float alpha = Math.max(0.0f, 1.0f - factor);
        child.setAlpha(Math.min(alpha, 1.0f));
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        boolean dismiss = false;
        this.activePointerId = -1;
        int childWidth = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int targetLeft = this.originalLeft;
        
        // On a fling, d decides the direction. If d is 2, any nonzero velocity dismisses. If d is
        // 0, only velocity to the right in LTR or to the left in RTL dismisses. If d is 1, only
        // the opposite direction does. Any other value never dismisses on a fling.
        if (xvel != 0.0f) {
            WeakHashMap weakHashMap = ContentCommitHelper.viewMap;
            boolean isRtl = child.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.d;
            boolean goRight = swipeDirection == 2 || 
                             (swipeDirection == 0 ? (isRtl ? xvel < 0.0f : xvel > 0.0f) :
                              swipeDirection == 1 && (isRtl ? xvel > 0.0f : xvel < 0.0f));
            
            if (goRight) {
                dismiss = true;
                int childLeft = child.getLeft();
                // The target is one full width to the left if the velocity is negative or the view
                // already sits left of its start; otherwise it is one width to the right.
                targetLeft += (xvel < 0.0f || childLeft < this.originalLeft ? -childWidth : childWidth);
            }
        } else {
            // Without velocity, a drag of at least half the width dismisses in the direction
            // moved, whatever d is. For example, width 300 gives a threshold of 150, so moving 160
            // to the left targets originalLeft minus 300.
            int movedX = child.getLeft() - this.originalLeft;
            int dismissThreshold = Math.round(child.getWidth() * 0.5f);
            if (Math.abs(movedX) >= dismissThreshold) {
                dismiss = true;
                int childLeft = child.getLeft();
                targetLeft += (childLeft < this.originalLeft ? -childWidth : childWidth);
            }
        }

        // When settleCapturedViewAt returns true, the DismissRunnable carries the dismiss flag
        // until settling ends. Otherwise the listener, if present, is told at once.
        if (swipeDismissBehavior.a.settleCapturedViewAt(targetLeft, child.getTop())) {
            DismissRunnable dismissRunnable = new DismissRunnable(0, swipeDismissBehavior, child, dismiss);
            WeakHashMap weakHashMap2 = ContentCommitHelper.viewMap;
            child.postOnAnimation(dismissRunnable);
        } else if (dismiss && swipeDismissBehavior.b != null) {
            swipeDismissBehavior.b.onDismiss(child);
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        int i = this.activePointerId;
        // A pointer cannot take a view already held by a different pointer, and behaviour.r must
        // also accept the child.
        return (i == -1 || i == pointerId) && this.behavior.r(child);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        int min;
        int max;
        WeakHashMap weakHashMap = ContentCommitHelper.viewMap;
        boolean isRtl = child.getLayoutDirection() == 1;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int swipeDirection = swipeDismissBehavior.d;
        
        // If d is 0, the view moves only towards the end side. If d is 1, it moves only towards
        // the start side. Other values allow both sides. In each case movement reaches at most one
        // width from originalLeft. For example, LTR with d 0, originalLeft 10 and width 100 keeps
        // left within 10 to 110.
        if (swipeDirection == 0) {
            if (isRtl) {
                min = this.originalLeft - child.getWidth();
                max = this.originalLeft;
            } else {
                min = this.originalLeft;
                max = this.originalLeft + child.getWidth();
            }
        } else if (swipeDirection == 1) {
            if (isRtl) {
                min = this.originalLeft;
                max = this.originalLeft + child.getWidth();
            } else {
                min = this.originalLeft - child.getWidth();
                max = this.originalLeft;
            }
        } else {
            min = this.originalLeft - child.getWidth();
            max = this.originalLeft + child.getWidth();
        }
        
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        // The vertical position stays at the child's current top, so drags are horizontal only.
        return child.getTop();
    }
}
