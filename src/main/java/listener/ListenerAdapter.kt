package listener

import android.content.DialogInterface
import app.prepaid.PrepaidCardFragment

/**
 * Dialog button listener of a screen; kind picks the screen. Kind 9: the confirm dialog that
 * PrepaidCardFragment shows once the link-card email is sent (ResponseHandler kind 10); OK closes
 * the screen.
 */
class ListenerAdapter(private val target: Any?, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            9 -> (target as PrepaidCardFragment).parentFragmentManager.popBackStack()
        }
    }
}
