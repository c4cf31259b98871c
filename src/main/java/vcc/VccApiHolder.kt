package vcc

import api.client.VccApi
import app.biometric4.SharedHelper

/**
 * API holder of the purse API dialog (purse2.ApiDialogFragment, whose ViewDisposer destroys it):
 * the VCC service the dialog's requests go to. clearRefs drops it with the shared callbacks.
 */
class VccApiHolder(kind: Int) : SharedHelper(kind, false) {
    @JvmField
    var vccApi: VccApi? = null

    override fun clearRefs() {
        super.clearRefs()
        vccApi = null
    }
}
