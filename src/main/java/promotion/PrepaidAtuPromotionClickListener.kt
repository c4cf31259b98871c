package promotion

import android.view.View

/**
 * Buttons of PrepaidAtuPromotionDialog: kind 0 is the action button, which confirms, any other
 * kind the secondary text, which declines. The dialog's presenter is told first, then the dialog
 * closes.
 */
class PrepaidAtuPromotionClickListener(val dialog: PrepaidAtuPromotionDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val presenter = dialog.presenter
        if (kind == 0) {
            presenter?.onConfirm()
        } else {
            presenter?.onDismiss()
        }
        dialog.dismiss()
    }
}
