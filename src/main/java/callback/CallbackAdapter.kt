package callback

import android.content.DialogInterface
import app.ui.BaseDialogActivity

/**
 * OK of the activity's card-read confirm dialogs. Kind 20 ("no card" after a failed read): the
 * NFC reader is enabled again, so the next tap is read.
 */
class CallbackAdapter(private val target: Any?, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 20) {
            (target as BaseDialogActivity).enableNfcReader()
        }
    }
}
