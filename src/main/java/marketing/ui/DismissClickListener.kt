package marketing.ui

import android.app.Dialog
import android.view.View

/**
 * Close control of a dialog: any click dismisses it. kind tells the users apart (2: the card
 * input dialog of app/handlers/CcInputDialog, 3: the auto top-up promotion dialog); both close.
 */
class DismissClickListener(val dialog: Dialog?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
