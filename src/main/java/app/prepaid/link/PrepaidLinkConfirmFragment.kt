/*
 * Shows the details of a prepaid card that was just linked, and closes the host activity when the
 * user confirms. onCreate reads the LinkCardResponse from the arguments. onViewCreated fills the
 * card number, status and balance from it, hiding each section when its value is missing or
 * doesn't map to a status string. A confirm tap stores the card's par in the session preferences,
 * finishes the activity and applies slide animations.
 */
package app.prepaid.link

import android.os.Bundle
import android.view.View
import app.navigation.NavigationHelper
import app.model.ModelHolder
import app.ui.BaseViewBindingFragment
import formatting.StringConcat
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentConfirmPrepaidLinkBinding
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.prepaid.LinkCardResponse

class PrepaidLinkConfirmFragment : BaseViewBindingFragment<FragmentConfirmPrepaidLinkBinding>(ConfirmPrepaidLinkBindingInflater.INFLATER), View.OnClickListener {

    /**
     * navigator wraps a NavigationHelper bound to this fragment. onClick reaches the host activity
     * through it.
     */
    val navigator = ModelHolder().apply {
        store = NavigationHelper(this@PrepaidLinkConfirmFragment)
    }

    var linkCardResponse : LinkCardResponse? = null

    override fun getLayoutResId() = R.layout.fragment_confirm_prepaid_link

    override fun getTitleResId() = R.string.card_information

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt("args.ARG_CONTAINER_ID", 0)
        arguments?.getBoolean("args.ARG_NEED_SHOW_TUTORIAL", false)
        // If there are no arguments or no card data, linkCardResponse stays null, and every
        // section below is hidden.
        linkCardResponse = arguments?.getParcelable("args.ARG_LINK_CARD_DATA")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null response or a null masked number hides the whole card row.
        if (linkCardResponse?.maskedNPCCardNo == null) {
            binding.cardLayout.visibility = View.GONE
        } else {
            binding.cardLayout.visibility = View.VISIBLE
            binding.cardNumberText.text = linkCardResponse?.maskedNPCCardNo
        }

        val walletStatus = linkCardResponse?.walletStatus
        val transitStatus = linkCardResponse?.transitStatus

        // The status text comes from walletStatus, and for ACTIVE and LOW_FUND also from
        // transitStatus. For example, ACTIVE with TRANSIT_ALLOWED gives
        // status_active_transit_allowed. ACTIVE with any other transit value, or an unlisted
        // wallet status, gives null.
        val statusRes = when(walletStatus) {
            "EXP1" -> R.string.status_expired_1_month
            "EXP2" -> R.string.status_expired_2_month
            "EXP3" -> R.string.status_expired_3_month
            "EXP4" -> R.string.status_expired_4_month
            "ACTIVE" ->
                when(transitStatus) {
                    "TRANSIT_NOT_ALLOWED" -> R.string.status_active_no_transit
                    "TRANSIT_ALLOWED" -> R.string.status_active_transit_allowed
                    "LOW_FUND_TRANSIT_NOT_ALLOWED" -> R.string.status_active_low_fund_no_transit
                    else -> null
                }
            "LOW_FUND" ->
                when(transitStatus) {
                    "TRANSIT_NOT_ALLOWED" -> R.string.status_low_fund_no_transit
                    "TRANSIT_ALLOWED" -> R.string.status_low_fund_transit_allowed
                    "LOW_FUND_TRANSIT_NOT_ALLOWED" -> R.string.status_low_fund_non_transit_allowed
                    else -> null
                }
            "TRM1" -> R.string.status_terminated_1_month
            "TRM2" -> R.string.status_terminated_2_month
            "TRM3" -> R.string.status_terminated_3_month
            "LOCKED" -> R.string.status_locked
            else -> null
        }

        // A null status hides the status row rather than showing an empty one.
        if (statusRes == null) {
            binding.statusLayout.visibility = View.GONE
        } else {
            binding.statusLayout.visibility = View.VISIBLE
            binding.statusText.text = context?.getString(statusRes)
        }

        val balance = linkCardResponse?.balance
        // The label and the amount are shown or hidden together.
        if (balance == null) {
            binding.balanceText.visibility = View.GONE
            binding.balanceLabel.visibility = View.GONE
        } else {
            binding.balanceText.visibility = View.VISIBLE
            binding.balanceLabel.visibility = View.VISIBLE
            // The absolute balance is divided by 100 before formatting, with ',' for grouping and
            // '.' for decimals. For example, -12345 gives 123.45 here.
            val formattedAmount = StringConcat.formatAmount(',', '.', StringConcat.decimalPattern(3, 2, 2), Math.abs(balance) / 100.0f)
            // The sign goes before the currency, so -12345 is shown as "-SGD " plus the formatted
            // 123.45.
            if (balance < 0) {
                binding.balanceText.text = StringConcat.concat("-SGD ", formattedAmount)
            } else {
                binding.balanceText.text = StringConcat.concat("SGD ", formattedAmount)
            }
        }

        // The fragment itself is the listener. onClick tells buttons apart by view id.
        binding.confirmButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.confirm_button -> {
                // If there is no session manager, the par is not saved, but the activity still
                // finishes.
                UserSessionManager.instance?.let {
                    it.preferences.setPrepaidExpanding(linkCardResponse?.par)
                }
                val activity = navigator.store?.host?.activity
                activity?.finish()
                // The slide transition is set right after finish, so it applies to the activity
                // closing.
                activity?.overridePendingTransition(com.renretia.unified.R.anim.slide_in_right, com.renretia.unified.R.anim.slide_out_left)
            }
        }
    }

}
