/*
 * Drives the prepaid card termination screen. Its binding comes from PrepaidCardTerminateInflater.
 * onViewCreated reads the card response and container id from the arguments, hides the three
 * panels, then shows at most one of them based on the card's balance and wallet status. The
 * negative-balance check runs before the status check, so an over-spent card shows the amount owed
 * even when its status is "TRM1". Click listeners are attached only in onViewCreated, so nothing
 * responds to taps before the view exists.
 */
package app.prepaid.home

import adapters.CallbackAdapter
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintToolbarBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import formatting.StringConcat
import state.holder.RequestHolder
import app.state.StateHolder
import text.StringUtils
import app.ui.BaseViewBindingFragment
import app.api.uvmc.UvmcApiHolder
import app.prepaid.home.PrepaidHomeClickListener as TerminateClickListener
import app.prepaid.home.ItemSelectionClickListener as TopUpClickListener

class PrepaidCardTerminateFragment : BaseViewBindingFragment<ConstraintToolbarBinding>(PrepaidCardTerminateInflater()) {

    var containerId: Int? = null
    var prepaidCardData: NPCHomeResponse? = null
    /**
     * Built when the fragment is constructed, before any view exists. Inside apply, this refers to
     * the StateHolder, so the CallbackAdapter receives the holder, while store and RequestHolder
     * receive the fragment.
     */
    val presenter = StateHolder().apply {
        this.store = this@PrepaidCardTerminateFragment
        this.dataSource = RequestHolder(this@PrepaidCardTerminateFragment)
        val apiHolder = UvmcApiHolder(0)
        this.monitor = apiHolder
        apiHolder.prepaidService = CallbackAdapter(this, 9)
    }

    /**
     * Same layout id that PrepaidCardTerminateInflater inflates for the binding.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_prepaid_card_terminate
    }

    override fun getToolbar(): Toolbar {
        return getBinding().toolbar
    }

    override fun getTitleResId(): Int? {
        return R.string.txt_nets_prepaid_terminate_title
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Both values come from the fragment arguments. With no arguments both stay null; with
        // arguments but no container id key, containerId becomes 0.
        this.prepaidCardData = arguments?.getParcelable("prepaid.PREPAID_CARD_DATA")
        this.containerId = arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        (getBinding().sidePanel.container as ScrollView).visibility = View.GONE
        (getBinding().appBar.root as ConstraintLayout).visibility = View.GONE
        (getBinding().contentPanel.container as ConstraintLayout).visibility = View.GONE
        (getBinding().sidePanel.label as CustomTextView)
            .setOnClickListener(TerminateClickListener(this, 0))
        val response = prepaidCardData
        if (response != null) {
            response.balance
        }
        DiagnosticsLogger.enabled
        // All three panels were hidden above. When the card data or its balance is null, none is
        // shown again and only the listeners below are attached.
        val cardData = prepaidCardData
        if (cardData != null) {
            // Only the first matching case applies: a negative balance, then status "TRM1", then
            // any other card. That last case shows the side panel, enables its button and gives it
            // a listener holding the balance and card data.
            val balance = cardData.balance
            if (balance != null) {
                // The Long balance is divided by 100 as a float and made positive before
                // formatting. For example, -12345 gives abs(-123.45) = 123.45, which goes into the
                // over-spent label. A zero balance is not negative, so it moves on to the status
                // checks.
                if (balance < 0L) {
                    // Card is over spent: show the amount owed
                    (getBinding().appBar.root as ConstraintLayout).visibility = View.VISIBLE
                    val overSpentText: TextView = getBinding().appBar.image as CustomTextView
                    val abs = Math.abs(balance / 100.0f)
                    overSpentText.text = getString(
                        R.string.label_nets_prepaid_over_spent,
                        StringConcat.withPrefix(
                            "",
                            StringConcat.formatNumber(',', '.', StringConcat.decimalPattern(3, 2, 2), abs)
                        )
                    )
                } else if (cardData.walletStatus == "TRM1") {
                    // Card is already terminated
                    getBinding().toolbar.visibility = View.GONE
                    (getBinding().contentPanel.container as ConstraintLayout).visibility = View.VISIBLE
                    // The terminated message is formatted with StringUtils.takeLast(4, cardNo), or
                    // with null when the card has no number. The toolbar was hidden just above for
                    // this case only.
                    val label: TextView = getBinding().contentPanel.label as CustomTextView
                    val cardNo = cardData.cardNo
                    label.text = getString(
                        R.string.prepaidCardTerminatedMessage,
                        if (cardNo != null) StringUtils.takeLast(4, cardNo) else null
                    )
                } else {
                    (getBinding().sidePanel.container as ScrollView).visibility = View.VISIBLE
                    (getBinding().sidePanel.divider as CustomButton).isEnabled = true
                    (getBinding().sidePanel.divider as CustomButton)
                        .setOnClickListener(TopUpClickListener(this, balance, cardData, 0))
                }
            }
        }
        (getBinding().contentPanel.divider as CustomButton)
            .setOnClickListener(TerminateClickListener(this, 1))
        (getBinding().appBar.label as CustomButton)
            .setOnClickListener(TerminateClickListener(this, 2))
        (getBinding().appBar.caption as CustomButton)
            .setOnClickListener(TerminateClickListener(this, 3))
    }
}
