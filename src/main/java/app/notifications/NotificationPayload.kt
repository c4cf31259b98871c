package app.notifications

import app.dialog.DismissListener
import prepaid.atu.setup.PrepaidAtuSetUpFragment

/**
 * Listener of the prepaid auto top-up set-up screen's attention dialogs. Kind 5: "remove the
 * NETS Click card on the other device"; its action opens the card setup that replaces that card.
 */
class NotificationPayload(@JvmField val target: Any?, @JvmField val kind: Int) : DismissListener {
    override fun dismissMenu() {
        if (kind != 5) return
        val fragment = target as PrepaidAtuSetUpFragment
        fragment.binding.btnNextSubmit.isEnabled = false
        fragment.presenter?.submit(fragment.containerId ?: 0, fragment.netsSofResponse)
    }

    override fun onDismiss() {}
}
