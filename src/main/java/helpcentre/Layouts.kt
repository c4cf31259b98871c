package helpcentre

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.fragment.app.Fragment

/**
 * Height animation of an expandable help-centre section (HelpCentre2Fragment.animateLayout):
 * expanding grows the view from 0 to targetHeight and leaves it wrapping its content; collapsing
 * shrinks it from targetHeight and hides it at the end. Nothing changes once the fragment's view
 * is gone.
 */
class Layouts(
    private val fragment: Fragment,
    private val expand: Boolean,
    private val target: View,
    private val targetHeight: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        if (fragment.view == null) return
        val params = target.layoutParams
        if (expand) {
            target.visibility = View.VISIBLE
            params.height = if (interpolatedTime >= 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
        } else if (interpolatedTime >= 1f) {
            target.visibility = View.GONE
        } else {
            params.height = targetHeight - (targetHeight * interpolatedTime).toInt()
        }
        target.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
