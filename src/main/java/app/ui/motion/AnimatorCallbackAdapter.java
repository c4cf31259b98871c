/*
 * Animator listener whose behaviour is picked by an integer eventType. Each callback switches on
 * that type and casts target to the type it expects, so target must match the type passed in.
 * Types 0 to 3 act on view or behaviour objects when an animation ends, and type 1 also acts on
 * cancel. Type 4 forwards start, end and cancel to a ViewAnimatorListener. Any other type
 * collapses a dismissed view's height once its animation has ended.
 */
package app.ui.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.textfield.l_2;

import progress.ProgressListener;

import viewsupport.ViewAnimatorListener;

import swipe.CollapseEndListener;
import swipe.CollapseUpdateListener;
import swipe.DismissTouchHandler;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final int eventType;
    public final Object target;

    public AnimatorCallbackAdapter(Object target, int eventType) {
        this.eventType = eventType;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (eventType) {
            // Type 1 runs the same reset on cancel as on end, so an aborted animation leaves the
            // overlay layout as a finished one would.
            case 1:
                ((ActionBarOverlayLayout) target).y = null;
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.j = false;
                return;
            case 4:
                ((ViewAnimatorListener) target).onCancel();
                return;
            // Other types fall back to the adapter's default, which does nothing.
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (eventType) {
            case 0:
                ((HideBottomViewOnScrollBehavior) target).c = null;
                return;
            case 1:
                ((ActionBarOverlayLayout) target).y = null;
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.j = false;
                return;
            case 2:
                // Type 2 calls setChecked on the toggle's c with its j, then calls start on its p.
                l_2 toggle = (l_2) target;
                toggle.c.setChecked(toggle.j);
                toggle.p.start();
                return;
            case 3:
                ((ProgressListener) target).finish();
                // The listener removes itself, so finish is not called again if the animator is
                // restarted.
                animator.removeListener(this);
                return;
            case 4:
                ((ViewAnimatorListener) target).onEnd();
                return;
            default:
                // Default path: a second animator runs from the view's current height down to 1
                // over handler.animationTime. The update listener gets the layout params, and the
                // end listener gets both the layout params and the original height.
                DismissTouchHandler handler = (DismissTouchHandler) target;
                View v = handler.view;
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                int height = v.getHeight();
                int[] heights = {height, 1};
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(heights).setDuration(handler.animationTime);
                collapseAnimator.addListener(new CollapseEndListener(handler, layoutParams, height));
                collapseAnimator.addUpdateListener(new CollapseUpdateListener(handler, layoutParams));
                collapseAnimator.start();
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (eventType) {
            case 4:
                ((ViewAnimatorListener) target).onStart();
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    /**
     * This constructor fixes the type at 4; the view argument is not kept.
     */
    public AnimatorCallbackAdapter(ViewAnimatorListener listener, View view) {
        super();
        this.eventType = 4;
        this.target = listener;
    }
}
