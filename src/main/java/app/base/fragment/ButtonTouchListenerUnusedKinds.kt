/*
 * Handles a touch event in one of two modes, chosen by mode. In mode 1 the target is a D0_2: a
 * press inside its showing popup.A posts popup.q on popup.w with a 250 ms delay, and a release
 * cancels that post. In any other mode the target is a b_2, and only an outside touch is acted on.
 * Neither mode keeps state between calls, so each event is judged on its own.
 */
package app.base.fragment

import android.view.MotionEvent
import androidx.appcompat.widget.D0_2
import l6.w_2
import n6.b_2
import n6.d_2
import app.impression.n_2

/**
 * Modes of ButtonTouchListener split off it (per LEAD 06:52): 1 (appcompat ListPopupWindow drag
 * to open) and else (in-app messaging outside-touch dismiss) are library internals nothing here
 * constructs. Kept verbatim, not compiled.
 */
internal class ButtonTouchListenerUnusedKinds(private val target: Any, private val mode: Int) {
    fun onTouch(event: MotionEvent): Boolean {
        when (mode) {

            1 -> {
                // The coordinates are cut to whole pixels before the bounds test, so x = 299.7 is
                // tested as 299.
                val x = event.x.toInt()
                val y = event.y.toInt()
                val popup = target as D0_2
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // A press counts as inside when popup.A is non-null and showing and 0 <= x <
                    // width and 0 <= y < height. With a width of 300, x = 299 is inside and x =
                    // 300 is not.
                    if (popup.A != null && popup.A.isShowing && x >= 0 && x < popup.A
                            .width && y >= 0 && y < popup.A.height
                    ) {
                        // Returning false after posting leaves the event unconsumed, so later
                        // handlers still receive it.
                        popup.w.postDelayed(popup.q, 250)
                        return false
                    }
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    // A release before the 250 ms have passed removes the pending popup.q, so it
                    // never runs.
                    popup.w.removeCallbacks(popup.q)
                }
                return false
            }

            else -> {
                // Only ACTION_OUTSIDE is consumed by returning true. It calls d on owner.h.k (when
                // non-null) before d_2.a, and every other action returns false.
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    val owner = target as b_2
                    owner.h.k?.let { (it as n_2).d(w_2.UNKNOWN_DISMISS_TYPE) }
                    d_2.a(owner.h, owner.f)
                    return true
                }
                return false
            }
        }
        return false
    }
}
