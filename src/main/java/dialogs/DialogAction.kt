package dialogs

import app.dialog.ConfirmListener
import nets.webview.UpdateWebFragment

/**
 * Button of the auto top-up update failure dialog (PageWebClient mode 1, kind 14): "Try again"
 * loads the scheme update page again.
 */
class DialogAction(@JvmField val fragment: UpdateWebFragment, @JvmField val kind: Int) : ConfirmListener {
    override fun onConfirm() {
        fragment.loadUpdatePage()
    }
}
