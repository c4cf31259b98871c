package reactivate

import android.view.View
import android.view.animation.Animation

/**
 * Hides [view] once the animation it listens to has run (MainActivity's back press on the
 * reactivate-account screen: the content slides down under the overlay and is then gone). [kind] is
 * the caller's table id; MainActivity builds kind 1 only.
 */
class HideOnAnimationEnd(val view: View, val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
