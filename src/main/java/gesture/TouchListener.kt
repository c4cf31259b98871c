package gesture

import android.view.MotionEvent
import android.view.View

/**
 * Touch listener of a loading overlay: kind 1 consumes every touch, so nothing under the overlay
 * (RegistrationFragment's progress layout) reacts while it is shown; other kinds let touches through.
 */
class TouchListener(private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = kind == 1
}
