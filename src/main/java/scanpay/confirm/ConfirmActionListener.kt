/*
 * Turns the buttons of a confirm dialog into navigation on the Scan2Pay confirm screen, and the
 * constructor's mode chooses the branch. In mode 0, confirming does nothing and cancelling pops
 * the back stack at once. In every other mode, confirming opens the prepaid lock card screen and
 * cancelling does nothing.
 */
package scanpay.confirm

import android.os.Bundle
import app.dialog.ConfirmListener
import app.prepaid.lockcard.PrepaidLockCardFragment
import com.renretia.unified.R

class ConfirmActionListener(
    val fragment: Scan2PayConfirmFragment,
    val mode: Int
) : ConfirmListener {
    override fun onConfirm() {
        when (mode) {
            0 -> {
            }

            else -> {
                // Open the prepaid card screen for the card behind the shared QR
                fragment.shareInformation?.let { info ->
                    val response = info.npcHomeResponse!!
                    fragment.presenter.fragmentHolder?.fragment?.let { target ->
                        val fragmentManager = target.parentFragmentManager
                        val prepaidFragment = PrepaidLockCardFragment()
                        prepaidFragment.arguments = Bundle().apply {
                            putParcelable("prepaid.PREPAID_CARD_DATA", response)
                        }
                        target.addFragment(fragmentManager, R.id.fragmentContainer, prepaidFragment)
                    }
                }
            }
        }
    }

    override fun onCancel() {
        when (mode) {
            0 -> {
                fragment.popBackStackImmediate()
            }
        }
    }

    override fun onDismiss() {}

    private fun reset() {}

    private fun dismissDialogs() {}

    private fun hideProgress() {}

    private fun cancelRequests() {}
}
