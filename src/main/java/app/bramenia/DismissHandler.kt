/*
 * Reacts to a dialog being dismissed on behalf of one of several fragments. kind decides both the
 * cast applied to owner and the action taken. Some kinds post an empty fragment result to the
 * parent fragment manager, some call into a presenter, and kind 5 restarts MainActivity in a fresh
 * task. kind must match the owner's real class, or the cast throws ClassCastException.
 */
package app.bramenia

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.cardpayment.CreditCardFragment
import nets.topup.TopUpSetupFragment
import app.payment.fragments.ElmeLinEditFragment
import app.payment.fragments.SofConfigBaseFragment
import prepaid.topup.PrepaidTopUpFragment
import app.ui.BaseViewBindingFragment
import androidx.core.os.bundleOf
import app.vehicle2.EditVehicleFragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import topup2.CardTopupHandler

class DismissHandler(val owner: BaseViewBindingFragment<*>, val kind: Int): DialogInterface.OnDismissListener  {

    override fun onDismiss(di: DialogInterface?) {
        when (kind) {
            // Kind 0 is the one used by CardTopUpFragment's amount dialog.
            0 -> (owner as CardTopUpFragment).parentFragmentManager.setFragmentResult("TOP_UP_CONFIG_REQUEST", Bundle.EMPTY)
            1 -> {
                val presenter = (owner as TopUpSetupFragment).presenter
                presenter?.onDialogDismissed()
            }
            2 -> (owner as SofConfigBaseFragment).parentFragmentManager.setFragmentResult("ATU_CONFIG_REQUEST", Bundle.EMPTY)
            3 -> (owner as ElmeLinEditFragment).parentFragmentManager.setFragmentResult("ATU_CONFIG_REQUEST", Bundle.EMPTY)
            4 -> (owner as PrepaidTopUpFragment).presenter?.dismissAndRefresh()
            5 -> {
                (owner as CreditCardFragment).let {
                    // The presenter is created on demand, so the host lookup below has something
                    // to read.
                    if (it.presenter == null)
                        it.presenter = CardTopupHandler(it)

                    it.presenter?.host?.let { host ->
                        val mContext = (host.target as CreditCardFragment).activity
                        val intent = Intent(mContext, MainActivity::class.java)
                        // CLEAR_TASK combined with NEW_TASK ends the current task and starts
                        // MainActivity as the root of a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        mContext?.overridePendingTransition(R.anim.anim_appear, R.anim.anim_fade)
                        mContext?.startActivity(intent)
                    }
                }
            }
            else -> {
                (owner as EditVehicleFragment).let {
                    // Every kind not listed above, including negative values, ends up here. The
                    // presenter's vehicle, which may be null, is sent under NEW_VEHICLE_INFO, and
                    // then the fragment pops itself.
                    val result = it.presenter?.vehicle
                    it.parentFragmentManager.setFragmentResult("UPDATE_VEHICLE_INFO_REQUEST", bundleOf(Pair("NEW_VEHICLE_INFO", result)))
                    it.parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
