package app.purse

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.h
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.term.Terms
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.AppFlags
import com.caldefen.android.al
import com.caldefen.android.am
import app.base.fragment.DismissablePopupWindow
import app.binding.InflatedLayoutBinding
import app.callbacks.MultiTypeAdapter
import app.ui.BaseFragment2
import app.ui.BaseView
import app.dialog.IconDialogFragment
import app.dialog.InfoDialogFragment
import app.dialog.TncDialogFragment
import nets.prepaid.PrepaidCardFragment
import app.card.detail.PrepaidHistoryAdapter
import app.history.details.HistoryDetailsFragment
import app.prepaid.detail.PrepaidDetailFragment
import app.prepaid.router.PrepaidCardRouter
import app.prepaid.transactions.PrepaidTransactionAdapter
import app.prepaid.transactions.PrepaidTransactionListener
import app.payment2.PaymentTransactionAdapter
import app.payment2.TransactionCallback
import app.home.nfp.NfpViewHolder
import app.terms2.TermsCallback
import marketing.ui.MarketingNotificationFragment
import marketing.ui.ReconsiderDialogFragment
import app.nets.payment.NfpPaymentFragment
import app.payment.state.PaymentStateViewModel
import clicks.ExistingAccountFragment

/**
 * action picks the branch. The types of target and payload depend on action, and a mismatch throws
 * ClassCastException at the cast.
 */
class TransactionClickListener(
    val action: Int,
    val target: Any,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Only a mode 0 TransactionAdapter holds a TxnLogCallback as owner.
                val cb = (target as TransactionAdapter).owner as TxnLogCallback?
                cb?.onTxnLog(payload as TxnLog)
            }
            1 -> {
                val host = (target as PrepaidHistoryAdapter).host as PrepaidCardFragment?
                if (host != null) {
                    val tx = payload as PrepaidTransaction
                    // cardNo must hold at least 16 characters or substring throws. For a card
                    // number "1111222233334444" this builds " 1111-22XX-XXXX-4444", with the
                    // leading space kept.
                    val prefix = host.cardNo?.substring(0, 4)
                    val masked = host.cardNo?.substring(4, 6)
                    val suffix = host.cardNo?.substring(12, 16)
                    val maskedCard = " $prefix-${masked}XX-XXXX-$suffix"
                    // containerId must be set; the !! throws otherwise.
                    val containerId = host.containerId!!
                    val router = host.state.value as PrepaidCardRouter?
                    val hostFragment = router?.fragment ?: return
                    val fm = hostFragment.parentFragmentManager

                    val detail = PrepaidDetailFragment()
                    val args = Bundle()
                    args.putInt("args.ARG_CONTAINER_ID", containerId)
                    args.putParcelable("args.ARG_NPC_DATA", tx)
                    args.putString("args.ARG_CARD_NO", maskedCard)
                    detail.arguments = args
                    hostFragment.addFragment(fm, containerId, detail)
                }
            }
            2 -> {
                val popupWindow = target as DismissablePopupWindow
                val contentView = (payload as InflatedLayoutBinding).rootView as LinearLayout?

                if (contentView?.parent != null) {
                    (contentView.parent as ViewGroup).removeAllViews()
                }

                popupWindow.setBackgroundDrawable(null)
                val wrapperLayout = FrameLayout(view.context)
                wrapperLayout.addView(contentView)
                popupWindow.contentView = wrapperLayout

                val location = IntArray(2)
                view.getLocationOnScreen(location)

                // Measuring with UNSPECIFIED fills measuredWidth and measuredHeight before the
                // popup is shown, so the offsets below can use them.
                wrapperLayout.measure(
                    android.view.View.MeasureSpec.UNSPECIFIED,
                    android.view.View.MeasureSpec.UNSPECIFIED
                )

                // This centres the popup horizontally on the anchor. For a view 200 px wide and a
                // popup 120 px wide, the offset is 100 - 60 = 40.
                val xOffset = view.width / 2 - wrapperLayout.measuredWidth / 2
                // showAsDropDown places the popup below the anchor, so subtracting both heights
                // lifts it above the view. For an anchor 48 px high and a popup 100 px high, the
                // offset is -148.
                val popupHeight = 0 - wrapperLayout.measuredHeight - view.height

                popupWindow.showAsDropDown(view, xOffset, popupHeight)
            }
            3 -> {
                val host = (target as NfpViewHolder).host ?: return
                val log = payload as TxnLog
                val binding = host.binding ?: return
                val state = host.viewModel.value as PaymentStateViewModel
                val record = state.purseRecordLive.value as PurseRecord?
                val can = if (record != null) {
                    PurseRecord.formatCan(record.can)
                } else null

                // If no payment dialog fragment exists, the details screen is not opened. can
                // stays null when there is no purse record, and null is then stored under ARG_CAN.
                val hostFragment = binding.paymentDialog?.fragment ?: return
                val fm = hostFragment.parentFragment?.parentFragmentManager
                log.type.toString()
                AppFlags.enabled

                val detailsFragment = HistoryDetailsFragment()
                val bundle = Bundle()
                bundle.putParcelable("args.ARG_TRANSACTION_LOG", log)
                bundle.putString("args.ARG_CAN", can)
                detailsFragment.arguments = bundle
                hostFragment.addFragment(fm, R.id.full_frame, detailsFragment)
            }
            4 -> {
                val listener = (target as PaymentTransactionAdapter).listener
                // With no listener, the click is ignored.
                if (listener != null) {
                    (listener as TransactionCallback).onTransaction(payload as VCCTransactionResponse)
                }
            }
            5 -> {
                // The listener must be non-null; the cast throws otherwise.
                val listener = (target as PrepaidTransactionAdapter).listener as PrepaidTransactionListener
                listener.onTransactionClick(payload as PrepaidTransaction)
            }
            6 -> {
                am.a(target as al, payload as String, view)
            }
            7 -> {
                val listener = (target as ReconsiderDialogFragment).viewModel
                // The alert dialog is dismissed whether or not preferences were submitted.
                if (listener != null) {
                    (listener.host as MarketingNotificationFragment).submitPreferences()
                }
                val dialog = payload as AlertDialog?
                dialog?.dismiss()
            }
            8 -> {
                (target as h).dismiss()
                (payload as NfpPaymentFragment).cardViewModel.onConfirm()
            }
            9 -> {
                (target as AlertDialog).dismiss()
                val listener = (payload as IconDialogFragment).listener
                listener?.onCancel()
            }
            10 -> {
                (target as AlertDialog).dismiss()
                val listener = (payload as InfoDialogFragment).listener
                listener?.onCancel()
            }
            11 -> {
                (target as AlertDialog).dismiss()
                payload as TncDialogFragment
            }
            12 -> {
                val fragment = target as ExistingAccountFragment
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("User ID copied", payload as String)
                // If the clipboard service is unavailable the copy is skipped, but the toast is
                // still shown.
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(fragment.requireContext(), R.string.mobile_auth_hint, Toast.LENGTH_LONG).show()
            }
            else -> {
                // Every action outside 0 to 12 lands here, so target must be a MultiTypeAdapter.
                val cb = (target as MultiTypeAdapter).owner as BaseView?
                if (cb != null) {
                    (cb as TermsCallback).onTermsLoaded(payload as Terms)
                }
            }
        }
    }
}
