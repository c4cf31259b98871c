package listeners

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Touch listener of an amount field: kind 2 keeps the cursor at the end of the text (the amount is
 * typed digit by digit, and long press is off), so a tap never puts it inside the number. The touch
 * itself still reaches the field (focus, keyboard).
 */
class InputTouchListener(private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (kind == 2 && event?.action == MotionEvent.ACTION_UP && v is EditText) {
            v.post { v.setSelection(v.text?.length ?: 0) }
        }
        return false
    }
}
