package app.nfc.ui

import app.dialog.ConfirmListener

/**
 * The "outstanding amount" dialog that MainActivity keeps while the NFC process screen is up:
 * messages for it are shown in that screen's progress panel. As a message listener, its OK runs
 * the process step again (BitMath.showMessageWithRetry).
 */
class BindingHolder(@JvmField val fragment: CompleteProcessFragment?) : ConfirmListener {
    override fun onConfirm() {
        fragment?.continueProcess()
    }
}
