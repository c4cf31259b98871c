/*
 * Animation listener that hides its target view once the animation ends. Start and repeat do
 * nothing, and kind is stored but does not change behaviour.
 */
package app.payment.list;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final View target;

public VisibilityAnimationListener(View target, int kind) {
    this.kind = kind;
    this.target = target;
}

@Override
public void onAnimationStart(Animation animation) {}

@Override
public void onAnimationEnd(Animation animation) {
    // A null target makes the end callback do nothing. GONE also frees the view's layout space.
    if (target != null) {
        target.setVisibility(View.GONE);
    }
}

@Override
public void onAnimationRepeat(Animation animation) {}
}
