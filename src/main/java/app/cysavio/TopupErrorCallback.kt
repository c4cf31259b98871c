package app.cysavio

import app.dialog.ConfirmListener
import app.nfp.NetsTopupPresenter

/**
 * OK of the top-up error dialog. [presenter] is the Compose screen's CysaVioPresenter or the View
 * screen's NetsTopupPresenter. Kind 0 follows a failed NETS Click step (debit cryptogram or NC
 * top-up): the source-of-funds list is loaded again, since the NETS Click card may have changed.
 * Kind 1 follows a failed card-page step: the screen stays as it is for another try.
 */
class TopupErrorCallback(private val presenter: Any?, private val kind: Int) : ConfirmListener {
    override fun onConfirm() {
        when (presenter) {
            is CysaVioPresenter -> {
                val fragment = presenter.fragment ?: return
                fragment.dismissProgress()
                if (kind == 0) fragment.cardViewModel.fetchSOF()
            }
            is NetsTopupPresenter -> presenter.fragment?.hideLoading()
        }
    }
}
