/*
 * Applies a SlideButton's end state when an animation finishes, with mode choosing the outcome.
 * Mode 0 unchecks, restores the unchecked icon and hides the overlay. Mode 1 checks, sets the
 * checked icon and label color, and notifies the listener. Any other mode only hides the overlay.
 */
package app.base.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.renretia.unified.nets.customview.SlideButton
import app.account2.AccountDeleteConfirmationFragment

class SlideButtonAnimatorListener(private val button: SlideButton, private val mode: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationEnd(animation)
                val slideButton = button
                slideButton.checked = false
                slideButton.thumb?.setImageDrawable(slideButton.uncheckedIcon)
                slideButton.overlay?.visibility = View.GONE
            }

            1 -> {
                super.onAnimationEnd(animation)
                val slideButton = button
                slideButton.checked = true
                slideButton.thumb?.setImageDrawable(slideButton.checkedIcon)
                slideButton.label?.setTextColor(slideButton.checkedTextColor)
                // A listener of another type throws ClassCastException; a null listener is
                // skipped.
                slideButton.listener?.let { (it as AccountDeleteConfirmationFragment).setContentVisible(
                    true
                ) }
            }

            else -> {
                super.onAnimationEnd(animation)
                button.overlay?.visibility = View.GONE
            }
        }
    }
}
