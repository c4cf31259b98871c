package presenter

import android.os.Bundle
import app.atu.TopupViewModel
import app.compat.PurseDetailFragment
import app.navigation.NavigationHelper
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.cepas.purse.PurseRecord

/**
 * What the NFC process screen shares with its auto-pass callbacks: the screen itself, its
 * navigation, the top-up view model and the callback that retries after an error.
 */
class PresenterHolder {
    @JvmField var view: CompleteProcessFragment? = null
    @JvmField var navigationHelper: NavigationHelper? = null
    @JvmField var topupViewModel: TopupViewModel? = null
    @JvmField var callback: Any? = null
    @JvmField var requestCode: Int = 0

    /**
     * Replaces the process screen with the purse detail of the card just read. refundServices
     * opens it on the auto-pass refund services.
     */
    fun openPurseRecord(record: PurseRecord, refundServices: Boolean) {
        val fragment = navigationHelper?.host ?: return
        val fragmentManager = fragment.parentFragmentManager
        fragmentManager.popBackStack()
        val args = Bundle()
        args.putParcelable("args.ARGS_DATA", record)
        args.putBoolean("args.ARGS_REFUND_SERVICES", refundServices)
        val target = PurseDetailFragment()
        target.arguments = args
        fragment.replaceFragment(fragmentManager, 2131296700, target)
    }

    fun onDestroy() {
        view = null
        navigationHelper = null
        topupViewModel = null
        callback = null
    }

    companion object {
        /**
         * True when the auto-pass server answered with code 0. Any other code is shown on the
         * process screen with the server's description.
         */
        @JvmStatic
        fun checkResponseCode(holder: PresenterHolder, respCode: Int, errorDesc: String?): Boolean {
            if (respCode == 0) {
                return true
            }
            holder.view?.showMessage(errorDesc ?: respCode.toString(), null)
            return false
        }
    }
}
