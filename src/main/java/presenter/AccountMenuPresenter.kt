package presenter

import android.nfc.NfcAdapter
import app.account.AccountMenuFragment
import app.ui.Destroyable

/**
 * Presenter of the signed-in account menu. [loadConfigs] works out which optional rows the menu
 * shows and hands that to the view; [onDestroy] drops the view so a late call does nothing.
 */
class AccountMenuPresenter(var view: AccountMenuFragment?) : Destroyable {

    /**
     * The card-access row is about reading the user's cards over NFC, so it is offered only on a
     * device that has an NFC controller.
     */
    fun loadConfigs() {
        val menu = view ?: return
        val context = menu.context ?: return
        menu.setupButtons(NfcAdapter.getDefaultAdapter(context) != null)
    }

    override fun onDestroy() {
        view = null
    }
}
