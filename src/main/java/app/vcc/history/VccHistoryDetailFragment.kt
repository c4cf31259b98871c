/*
 * Shows one VCC transaction taken from the fragment arguments and lets the user toggle its tag
 * through the presenter. onCreate hands the transaction to presenter.selectedTransaction and
 * records its starting tag. onViewCreated renders it and wires the tag button. onDestroy compares
 * the presenter's current tag with that starting value, posts a fragment result only when they
 * differ, and then releases the presenter.
 */
package app.vcc.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.binding.FragmentVccHistoryDetailBinding
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingFragment
import app.ui.util.CommonUtils
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import vcctransaction.VccTransactionPresenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * One wallet transaction (opened from the wallet and its history): args.ARG_TRANSACTION_LOG, the
 * wallet's default card (args.DEFAULT_CARD, args.CARD_TYPE) and the period it was listed for.
 * Its tag can be switched; a changed transaction goes back to the history list under
 * VCC_History_Detail_Key.
 */
class VccHistoryDetailFragment : BaseViewBindingFragment<FragmentVccHistoryDetailBinding>(FragmentVccHistoryDetailBinding::inflate) {
    /**
     * Set to null in onDestroy, so code that runs after destruction sees no presenter.
     */
    var presenter: VccTransactionPresenter? = VccTransactionPresenter(this)
    private var defaultCard: String? = null
    /**
     * Tag of the transaction as it arrived. A missing transaction counts as untagged (false).
     */
    private var initialTag = false

    override fun getLayoutResId(): Int = R.layout.fragment_vcc_history_detail

    override fun getTitleResId(): Int? = R.string.label_vcc_history

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item: VCCTransactionResponse? = arguments?.getParcelable("args.ARG_TRANSACTION_LOG")
        presenter?.selectedTransaction = item
        initialTag = item?.tag ?: false
        defaultCard = arguments?.getString("args.DEFAULT_CARD")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.selectedTransaction?.let { showTransaction(it) }
        binding.tagButton.setOnClickListener { presenter?.toggleTag() }
    }

    fun showTransaction(item: VCCTransactionResponse) {
        // With no view there is no binding to write to, so the call does nothing.
        if (view == null) return
        binding.typeText.text = CommonUtils.getTransactionTypeName(item)
        // Amounts are in cents, shown with the operator sign: -1250 with "-" gives "- 12.50".
        binding.amountText.text = (item.operatorAmt ?: "") + " " + String.format(Locale.US, "%,.2f", abs(item.amount) / 100f)
        // dateTime is read as epoch milliseconds. hh with aa gives a 12-hour clock followed by an
        // AM/PM marker.
        binding.dateText.text = SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.US).format(Date(item.dateTime))
        CommonUtils.bindStatusView(binding.statusText, item)
        binding.descriptionText.text = item.description
        binding.vehicleText.text = item.vehNum
        // Balance is also in cents but keeps its own sign: -500 gives "-5.00".
        binding.balanceText.text = String.format(Locale.US, "%,.2f", item.balance / 100f)
        binding.cardText.text = CommonHelpers.lastFourChars(defaultCard)
        binding.tagButton.setText(if (item.tag) R.string.vcc_untag else R.string.vcc_tag)
    }

    override fun onDestroy() {
        super.onDestroy()
        val item = presenter?.selectedTransaction
        // Only a net change is reported. Toggling twice restores initialTag and sends nothing.
        if (item != null && item.tag != initialTag) {
            // The transaction sits under "itemTitle" inside a bundle stored under "bundleData", so
            // the listener must unwrap both levels.
            parentFragmentManager.setFragmentResult("VCC_History_Detail_Key", bundleOf("bundleData" to bundleOf("itemTitle" to item)))
        }
        // The result is built from the presenter's transaction first, because the presenter is
        // released here.
        presenter?.onDestroy()
        presenter = null
    }
}
