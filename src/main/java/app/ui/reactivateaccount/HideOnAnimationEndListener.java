/*
 * Hides a ConstraintLayout once the animation that this listener is set on finishes. Both ids do
 * the same thing at each event: the end hides the layout, and the start and repeat do nothing.
 */
package app.ui.reactivateaccount;

import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final int id;
    public final ConstraintLayout layout;

    public HideOnAnimationEndListener(ConstraintLayout constraintLayout, int id) {
        this.id = id;
        this.layout = constraintLayout;
    }

    private final void onRepeatIgnored(Animation animation) {}

    private final void onStartIgnored(Animation animation) {}

    private final void onOtherRepeatIgnored(Animation animation) {}

    private final void onOtherStartIgnored(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation anim) {
        switch (this.id) {
            case 0:
                // GONE, rather than INVISIBLE, takes the layout out of measurement, so
                // neighbouring views close the space it used.
                this.layout.setVisibility(View.GONE);
                return;
            default:
                this.layout.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Repeats do nothing, so a repeating animation hides the layout only when its final run
        // ends.
        switch (this.id) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        // Nothing changes at the start, so the layout stays visible while the animation plays.
        switch (this.id) {
            case 0:
                return;
            default:
                return;
        }
    }
}
