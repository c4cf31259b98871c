package app.base.fragment

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.D0_2
import app.account2.AccountDeleteConfirmationFragment
import com.renretia.unified.nets.customview.SlideButton
import l6.w_2
import n6.b_2
import n6.d_2
import app.impression.n_2

/**
 * Routes touches by mode: 0 drives a SlideButton, 1 a D0_2 popup, and any other value treats the
 * target as b_2. A target of another type throws ClassCastException.
 */
class ButtonTouchListener(private val target: Any, private val mode: Int) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val slideButton = target as SlideButton
                return when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // Releasing on a button that is already checked resets it instead of
                        // completing it again.
                        if (slideButton.checked) {
                            slideButton.reset()
                        } else if (slideButton.thumb!!.x + slideButton.thumb!!.width > slideButton.width * 0.9) {
                            if (slideButton.autoComplete) {
                                slideButton.thumb?.x = (slideButton.width - slideButton.thumb!!.width).toFloat()
                                slideButton.onThumbMoved()
                                slideButton.complete()
                            } else {
                                slideButton.listener?.let {
                                    (it as AccountDeleteConfirmationFragment).setContentVisible(
                                        true
                                    )
                                    SlideButton.slideBack(slideButton)
                                }
                            }
                        } else {
                            SlideButton.slideBack(slideButton)
                        }
                        true
                    }

                    MotionEvent.ACTION_DOWN -> {
                        // Only handle touches that start on or before the thumb
                        !(event.x > slideButton.thumb!!.x + slideButton.thumb!!.width)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 0f means no start position has been recorded yet, so the first move
                        // stores the thumb's x. It uses 1f when there is no thumb.
                        if (slideButton.initialX == 0f) {
                            slideButton.initialX = slideButton.thumb?.x ?: 1f
                        }

                        // The thumb follows the finger only while its centre stays inside the
                        // button. event.x must be past half a thumb width from both ends.
                        if (event.x > (slideButton.thumb?.let { it.width / 2 } ?: 1) && event.x + (slideButton.thumb?.let { it.width / 2 } ?: 1) < slideButton.width) {
                            slideButton.thumb?.let { it.x = event.x - it.width / 2 }
                            // The label fades as the thumb moves right. At 50% of the width, alpha
                            // = 1 - 1.3 * 0.5 = 0.35, and it reaches 0 at about 77%.
                            slideButton.label!!.alpha = 1f - 1.3f * (slideButton.thumb?.let { slideButton.thumb!!.x + it.width } ?: 1f) / slideButton.width
                            slideButton.onThumbMoved()
                        }
                        // If the finger overshoots the right end, the thumb snaps flush to the end
                        // so it does not stop short of it.
                        if (event.x + slideButton.thumb!!.width / 2 > slideButton.width && slideButton.thumb!!.x + slideButton.thumb!!.width / 2 < slideButton.width) {
                            slideButton.thumb?.let { it.x = (slideButton.width - it.width).toFloat() }
                        }
                        // If the finger goes left of half a thumb width, the thumb is pinned to
                        // the start.
                        if (event.x < slideButton.thumb!!.width / 2) {
                            slideButton.thumb?.x = 0f
                        }

                        true
                    }

                    else -> false
                }
            }

            1 -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                val popup = target as D0_2
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (popup.A != null && popup.A.isShowing && x >= 0 && x < popup.A
                            .width && y >= 0 && y < popup.A.height
                    ) {
                        // A press inside the showing popup schedules q after 250 ms, and ACTION_UP
                        // cancels it. So q runs only for a press held at least 250 ms. Returning
                        // false leaves the event to other handlers.
                        popup.w.postDelayed(popup.q, 250)
                        return false
                    }
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    popup.w.removeCallbacks(popup.q)
                }
                return false
            }

            else -> {
                // A touch outside the window reports UNKNOWN_DISMISS_TYPE, calls d_2.a and
                // consumes the event.
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    val owner = target as b_2
                    owner.h.k?.let { (it as n_2).d(w_2.UNKNOWN_DISMISS_TYPE) }
                    d_2.a(owner.h, owner.f)
                    return true
                }
                return false
            }
        }

    }
}
