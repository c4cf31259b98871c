package app.help

import android.content.Context
import android.content.Intent
import android.nfc.NfcManager
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.payment4.PaymentMethodsFragment
import com.renretia.unified.nets.utils.NfpAction
import vcc.history.VccAllHistoryFragment
import vcc.history.ui.WalletFragment

/**
 * Handles the "callback:TOKEN" links of a help topic page (HelpWebViewClient). The purse tokens
 * (NFP_TOP_UP, NFP_ATU, NFP_HISTORY) need NFC: with NFC on they run at once through the page's
 * PurseView; with NFC off the page keeps the action pending and opens the NFC settings, and the
 * page runs it on resume if NFC was turned on. NFP_TURN_ON_NFC opens the NFC settings. The other
 * tokens open the matching screen in the page's container: PAYMENT_METHOD the payment methods,
 * VCC_HISTORY the VCC transaction history, VCC_ATU and VCC_VEHICLE the VCC wallet (its top-up and
 * vehicle actions).
 */
class HelpLinkHandler(private val fragment: HelpDetailFragment) {

    fun onAction(token: String) {
        when (token) {
            "NFP_TOP_UP" -> runPurseAction(NfpAction.TOP_UP)
            "NFP_ATU" -> runPurseAction(NfpAction.ATU_ACTIVATE)
            "NFP_HISTORY" -> runPurseAction(NfpAction.NFP_HISTORY)
            "NFP_TURN_ON_NFC" -> openNfcSettings()
            "PAYMENT_METHOD" -> open(PaymentMethodsFragment())
            "VCC_HISTORY" -> open(VccAllHistoryFragment())
            "VCC_ATU", "VCC_VEHICLE" -> open(WalletFragment())
        }
    }

    private fun runPurseAction(action: NfpAction) {
        val presenter = fragment.presenter ?: return
        val containerId = fragment.containerId ?: return
        if (!isNfcEnabled(fragment.requireContext())) {
            fragment.pendingAction = action
            openNfcSettings()
            return
        }
        fragment.pendingAction = NfpAction.NONE
        when (action) {
            NfpAction.TOP_UP -> presenter.topUp(containerId)
            NfpAction.ATU_ACTIVATE -> presenter.activateAtu(containerId)
            else -> presenter.openHistory(containerId, null)
        }
    }

    private fun isNfcEnabled(context: Context): Boolean {
        val adapter = (context.getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter
        return adapter != null && adapter.isEnabled
    }

    private fun openNfcSettings() {
        fragment.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }

    private fun open(page: Fragment) {
        val containerId = fragment.containerId ?: return
        fragment.addFragment(fragment.parentFragmentManager, containerId, page)
    }
}
