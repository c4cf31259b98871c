/*
 * Handles clicks for several screens in one View.OnClickListener. The action code picks how target
 * and payload are cast and what the click does: forward an entry to a callback, open a detail
 * fragment or copy text. target and payload must have the types the chosen action casts to, or the
 * cast throws. Any action without its own branch, such as 2, falls to the last branch, which opens
 * terms through a MultiTypeAdapter owner.
 */
package app.purse

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.term.Terms
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.AppFlags
import app.callbacks.MultiTypeAdapter
import app.ui.BaseFragment
import app.ui.BaseFragment as BaseView
import nets.prepaid.PrepaidCardFragment
import nets.prepaid.HistoryAdapter as PrepaidHistoryAdapter
import app.history.details.HistoryDetailsFragment
import app.prepaid.detail.PrepaidDetailFragment
import app.prepaid.router.PrepaidCardRouter
import app.card.detail.PrepaidHistoryAdapter as PrepaidTransactionAdapter
import app.card.detail.CardDetailView as PrepaidTransactionListener
import app.payment2.TransactionAdapter as PaymentTransactionAdapter
import app.payment2.TransactionCallback
import app.home.nfp.NfpViewHolder
import app.terms2.TermsCallback
import app.payment.state.PaymentStateViewModel
import clicks.ExistingAccountFragment

class TransactionClickListener(
    val action: Int,
    val target: Any,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Action 0 reads the owner set by TransactionAdapter's mode 0 constructor; a null
                // owner skips the call.
                val cb = (target as TransactionAdapter).owner as TxnLogCallback?
                cb?.onTxnLog(payload as TxnLog)
            }
            1 -> {
                val host = (target as PrepaidHistoryAdapter).host as PrepaidCardFragment?
                if (host != null) {
                    val tx = payload as PrepaidTransaction
                    // cardNo must have at least 16 characters for these substrings. For example,
                    // 1234567890123456 gives prefix 1234, masked 56 and suffix 3456, so maskedCard
                    // is " 1234-56XX-XXXX-3456", with a leading space.
                    val prefix = host.cardNo?.substring(0, 4)
                    val masked = host.cardNo?.substring(4, 6)
                    val suffix = host.cardNo?.substring(12, 16)
                    val maskedCard = " $prefix-${masked}XX-XXXX-$suffix"
                    // A null containerId throws here, before any fragment is built.
                    val containerId = host.containerId!!
                    // Without a router or its fragment, the click returns and nothing opens.
                    val router = host.state.value as PrepaidCardRouter?
                    val hostFragment = router?.fragment ?: return
                    val fm = hostFragment.parentFragmentManager

                    val detail = PrepaidDetailFragment()
                    val args = Bundle()
                    args.putInt("args.ARG_CONTAINER_ID", containerId)
                    args.putParcelable("args.ARG_NPC_DATA", tx)
                    args.putString("args.ARG_CARD_NO", maskedCard)
                    detail.arguments = args
                    // The detail fragment is added into containerId through the host fragment's
                    // parent manager, and its arguments carry the transaction and the masked card.
                    hostFragment.addFragment(fm, containerId, detail)
                }
            }
            3 -> {
                // Action 3 returns early when the holder has no host or the host has no actions.
                val host = (target as NfpViewHolder).host ?: return
                val log = payload as TxnLog
                val binding = host.actions ?: return
                val state = host.viewModel as PaymentStateViewModel
                val record = state.purseRecordLive.value as PurseRecord?
                val can = if (record != null) {
                    PurseRecord.formatCan(record.can)
                } else null

                // Without the home binder's navigator fragment, the details screen is not opened. can
                // stays null when there is no purse record, and null is then stored under ARG_CAN.
                val hostFragment = binding.navigator?.fragment ?: return
                // fm is null when the navigator fragment has no parent fragment, and it is passed
                // on unchanged.
                val fm = hostFragment.parentFragment?.parentFragmentManager
                log.type.toString()
                AppFlags.enabled

                val detailsFragment = HistoryDetailsFragment()
                val bundle = Bundle()
                bundle.putParcelable("args.ARG_TRANSACTION_LOG", log)
                bundle.putString("args.ARG_CAN", can)
                detailsFragment.arguments = bundle
                // The details screen goes into R.id.full_frame rather than into a container taken
                // from the host.
                hostFragment.addFragment(fm, R.id.full_frame, detailsFragment)
            }
            4 -> {
                val listener = (target as PaymentTransactionAdapter).listener
                // Action 4 forwards the click only when the adapter has a listener, and that
                // listener must be a TransactionCallback.
                if (listener != null) {
                    (listener as TransactionCallback).onTransaction(payload as VCCTransactionResponse)
                }
            }
            5 -> {
                // Action 5 uses a non-null cast, so a missing listener throws instead of being
                // skipped.
                val listener = (target as PrepaidTransactionAdapter).listener as PrepaidTransactionListener
                listener.onTransactionClick(payload as PrepaidTransaction)
            }
            12 -> {
                val fragment = target as ExistingAccountFragment
                // Action 12 needs payload to be a String. A null clipboard service skips the copy,
                // but the toast below is still shown.
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("User ID copied", payload as String)
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(fragment.requireContext(), R.string.mobile_auth_hint, Toast.LENGTH_LONG).show()
            }
            else -> {
                // Every other action code: a null owner does nothing; otherwise the owner must
                // also be a TermsCallback.
                val cb = (target as MultiTypeAdapter).owner as BaseView?
                if (cb != null) {
                    (cb as TermsCallback).openTerms(payload as Terms)
                }
            }
        }
    }
}
