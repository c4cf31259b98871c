/*
 * Turns raw touches into SlideButton thumb movement. A down is accepted only when it starts at or
 * left of the thumb's right edge. Each move centers the thumb under the finger and fades the
 * label. An up resets a checked button, completes or hands off past the 90% mark, and otherwise
 * slides the thumb back.
 */
package app.base.fragment

import android.view.MotionEvent
import android.view.View
import app.account2.AccountDeleteConfirmationFragment
import com.renretia.unified.nets.customview.SlideButton

/**
 * Routes touches by mode: 0 drives a SlideButton (the library popup/in-app-message modes are in
 * ButtonTouchListenerUnusedKinds.kt). A target of another type throws ClassCastException.
 */
class ButtonTouchListener(private val target: Any, private val mode: Int) : View.OnTouchListener {

    /**
     * Returns true for handled down, move and up events in mode 0; any other action, or any other
     * mode, returns false.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val slideButton = target as SlideButton
                return when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // An up on a button that is already checked resets it and skips the
                        // threshold test.
                        if (slideButton.checked) {
                            slideButton.reset()
                        } else if (slideButton.thumb!!.x + slideButton.thumb!!.width > slideButton.width * 0.9) {
                            // Reached when the thumb's right edge is past 90% of the width, e.g.
                            // width 500, thumb 60 wide at x 400 gives 460 > 450; autoComplete
                            // snaps it flush right (x = 500 - 60 = 440) before notifying and
                            // completing.
                            if (slideButton.autoComplete) {
                                slideButton.thumb?.x = (slideButton.width - slideButton.thumb!!.width).toFloat()
                                slideButton.onThumbMoved()
                                slideButton.complete()
                            } else {
                                // The listener must be an AccountDeleteConfirmationFragment or the
                                // cast throws; with a null listener the thumb stays where it was
                                // released.
                                slideButton.listener?.let {
                                    (it as AccountDeleteConfirmationFragment).setContentVisible(
                                        true
                                    )
                                    SlideButton.slideBack(slideButton)
                                }
                            }
                        } else {
                            // Released short of the 90% mark, so the thumb animates back.
                            SlideButton.slideBack(slideButton)
                        }
                        true
                    }

                    MotionEvent.ACTION_DOWN -> {
                        // Only handle touches that start on or before the thumb
                        !(event.x > slideButton.thumb!!.x + slideButton.thumb!!.width)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // initialX is recorded once, on the first move while it is still 0; it
                        // becomes 1 if there is no thumb.
                        if (slideButton.initialX == 0f) {
                            slideButton.initialX = slideButton.thumb?.x ?: 1f
                        }

                        // The thumb follows the finger only while it stays inside the button.
                        // Label alpha is 1 - 1.3 × thumb right edge / width, e.g. right edge 400
                        // of 500 gives -0.04, so the label is fully faded once the edge reaches
                        // about 77%.
                        if (event.x > (slideButton.thumb?.let { it.width / 2 } ?: 1) && event.x + (slideButton.thumb?.let { it.width / 2 } ?: 1) < slideButton.width) {
                            slideButton.thumb?.let { it.x = event.x - it.width / 2 }
                            slideButton.label!!.alpha = 1f - 1.3f * (slideButton.thumb?.let { slideButton.thumb!!.x + it.width } ?: 1f) / slideButton.width
                            slideButton.onThumbMoved()
                        }
                        // A fast drag past the right end, while the thumb's center is still
                        // inside, clamps the thumb flush right instead of leaving it short.
                        if (event.x + slideButton.thumb!!.width / 2 > slideButton.width && slideButton.thumb!!.x + slideButton.thumb!!.width / 2 < slideButton.width) {
                            slideButton.thumb?.let { it.x = (slideButton.width - it.width).toFloat() }
                        }
                        // A finger left of half a thumb width pins the thumb at the start.
                        if (event.x < slideButton.thumb!!.width / 2) {
                            slideButton.thumb?.x = 0f
                        }

                        true
                    }

                    else -> false
                }
            }
        }
        return false
    }
}
