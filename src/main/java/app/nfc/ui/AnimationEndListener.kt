/*
 * Reacts to the end of each animator in the completion screen's animation sequence, and picks its
 * work by the step number it was built with. Most steps hide a finished view and post the next
 * NfcViewAnimationTask to the main looper after a delay, so the sequence moves forward one posted
 * task at a time. The steps read and change shared fields on CompleteProcessFragment:
 * attemptCount, updateCount, retryMode and animDelay. Each step that touches views checks
 * viewDestroyed first, so no work runs against a binding that has been torn down.
 */
package app.nfc.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.renretia.unified.R
import com.renretia.unified.nets.utils.DiagnosticsLogger

class AnimationEndListener(
    private val fragment: CompleteProcessFragment,
    private val step: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (step) {
            0 -> {
                if (!fragment.viewDestroyed) {
                    // attemptCount rises once for each hop back to task step 2, and step 1
                    // compares it with 1 and 2. animDelay shortens the 500 ms wait: for example,
                    // an animDelay of 300 posts the task after 200 ms.
                    fragment.attemptCount++
                    Handler(
                        Looper.getMainLooper()
                    ).postDelayed(NfcViewAnimationTask(fragment, 2), 500L - fragment.animDelay)
                }
            } // 0

            1 -> {
                if (!fragment.viewDestroyed) {
                    fragment.getBinding().resultBanner.setVisibility(View.GONE)
                    // In retry mode, step 1 only hides the banner, because the retry loop is
                    // driven from step 2.
                    if (fragment.retryMode) return
                    // The do-not-remove-card message is set only on the first attempt.
                    if (fragment.attemptCount == 1) {
                        fragment.getBinding().messageText.setText(fragment.getString(R.string.dialog_mess_do_not_remove_card))
                    }
                    // Attempts 1 and 2 re-lay out the banner and post task step 5 after 200 ms.
                    // From the third attempt on, the result view is shown with false instead.
                    if (fragment.attemptCount <= 2) {
                        if (!fragment.viewDestroyed) {
                            fragment.updateCount++
                            val set = ConstraintSet()
                            // Cloning copies the root layout's current constraints, so the change
                            // below edits them instead of starting from an empty set.
                            set.clone(fragment.getBinding().rootLayout)
                            // The first update anchors the banner's bottom to the top of done_button;
                            // every later update clears the banner's top (side 3) constraint
                            // instead.
                            if (fragment.updateCount == 1) {
                                set.connect(R.id.resultBanner, ConstraintSet.BOTTOM, R.id.done_button, ConstraintSet.TOP)
                            } else {
                                set.clear(R.id.resultBanner, 3)
                            }
                            val binding = fragment.getBinding().rootLayout
                            set.applyTo(binding)
                            // applyTo writes the constraints into the children's layout params.
                            // The layout's own constraint set is then cleared, and a new layout
                            // pass is requested.
                            binding.setConstraintSet(null)
                            binding.requestLayout()
                        }
                        Handler(Looper.getMainLooper()).postDelayed(NfcViewAnimationTask(fragment, 5), 200L)
                        return
                    }
                    fragment.showResultView(false)
                }
            } // 1

            2 -> {
                if (!fragment.viewDestroyed) {
                    // In retry mode, the spinner's end raises attemptCount and loops back to task
                    // step 2, which skips step 3.
                    fragment.getBinding().spinnerView.setVisibility(View.GONE)
                    if (fragment.retryMode) {
                        fragment.attemptCount++
                        Handler(Looper.getMainLooper()).postDelayed(
                            NfcViewAnimationTask(fragment, 2),
                            500L - fragment.animDelay
                        )
                        return
                    }
                    // Otherwise task step 3 follows after a fixed 500 ms, which animDelay does not
                    // reduce.
                    Handler(Looper.getMainLooper()).postDelayed(NfcViewAnimationTask(fragment, 3), 500L)
                }
            } // 2

            3 -> {
                if (!fragment.viewDestroyed) {
                    // clearAnimation stops any view animation still attached before the overlay is
                    // hidden.
                    fragment.getBinding().resultOverlay.clearAnimation()
                    fragment.getBinding().resultOverlay.setVisibility(View.GONE)
                }
            } // 3

            4 -> {
                if (!fragment.viewDestroyed) {
                    // The print image's background must be an AnimationDrawable, or the cast
                    // throws. stop halts its frame loop.
                    fragment.getBinding().rcRoot.setVisibility(View.GONE)
                    (fragment.getBinding().operationPrintImg.getBackground() as AnimationDrawable).stop()
                }
            } // 4

            5 -> {
                fragment.TAG
                DiagnosticsLogger.flushPending
            } // 5

            else -> {
                // Any step number not listed here behaves like step 0.
                if (!fragment.viewDestroyed) {
                    fragment.attemptCount++
                    Handler(
                        Looper.getMainLooper()
                    ).postDelayed(NfcViewAnimationTask(fragment, 2), 500L - fragment.animDelay)
                }
            }
        }
    }

}
