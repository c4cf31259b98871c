/*
 * Builds the prepaid top-up screen. The base fragment inflates its binding through
 * TopUpUnlinkedInflater.INFLATER. onViewCreated then seeds and focuses the card number field and
 * hooks the inputs, end icons, top-up button and root container to listener objects that each
 * receive this fragment and a mode number. The help dialog is created on first use and kept in
 * helpDialog so later calls reuse it.
 */
package app.prepaid.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.FragmentPrepaidTopUpUnlinkedBinding
import app.biometric4.SharedHelper
import androidx.core.os.bundleOf
import app.cardinput.CardNumberWatcher
import app.cardpayment.CardInfoGuideDialogFragment
import app.ui.BaseViewBindingFragment
import app.ui.dispatch.ActionDispatcher
import app.purse.recharge.WatchedTextListener
import com.renretia.unified.R
import state.holder.RequestHolder
import helper.ClearHelper
import com.renretia.unified.nets.setDebouncedClickListener

/**
 * Fragment class which is responsible for populating the UI for Prepaid Top Up.
 *
 */
class PrepaidTopUpFragment : BaseViewBindingFragment<FragmentPrepaidTopUpUnlinkedBinding>(TopUpUnlinkedInflater.INFLATER) {

    companion object {
        /**
         * Matches a single non-digit character. Replacing all matches with an empty string turns
         * "1234 5678" into "12345678".
         */
        val NON_DIGIT_REGEX = Regex("[^\\d]")
    }

    /**
     * Runs during construction, before any view exists, and gives the helper a RequestHolder bound
     * to this fragment.
     */
    val clearHelper = ClearHelper().apply { holder = RequestHolder(this@PrepaidTopUpFragment) }
    var dialogShown = false
    var helpDialog: CardInfoGuideDialogFragment? = null
    var infoDialog: CardInfoGuideDialogFragment? = null

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_prepaid_top_up_unlinked
    }

    override fun getTitleResId(): Int? {
        return R.string.searchDateSetLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt("args.ARG_CONTAINER_ID", 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context may be null here, so each use below is null-safe: the color falls back to 0 and
        // the cursor to index 0.
        val context = context
        // Initial text of the card number field; the cursor is placed after it
        val prefix = context?.getString(2131821149)
        val length = prefix?.length
        binding.cardNumberInput.setText(prefix)
        binding.cardNumberInput.setTextColor(context?.resources?.getColor(R.color.limeGreen)?: 0)
        binding.cardNumberInput.requestFocus()
        // Placing the cursor at the prefix length leaves it after the seeded text, for example at
        // index 4 for a four-character prefix, so typing continues after it.
        binding.cardNumberInput.setSelection(length ?: 0)
        binding.cardNumberInput.isCursorVisible = true
        binding.cardNumberInput.setOnClickListener(PrepaidTopUpClickListener(this, 2))
        // The watcher's SharedHelper receives the same prefix and length that were used to seed
        // the field.
        binding.cardNumberInput.addTextChangedListener(
            CardNumberWatcher(
                SharedHelper(
                    this,
                    prefix,
                    length,
                    6,
                    false
                )
            )
        )
        binding.amountLayout.setEndIconOnClickListener(PrepaidTopUpClickListener(this, 3))
        binding.amountInput.addTextChangedListener(WatchedTextListener(this, 2))
        binding.cardNumberLayout.setEndIconOnClickListener(PrepaidTopUpClickListener(this, 0))
        binding.amountLayout.setEndIconOnClickListener(PrepaidTopUpClickListener(this, 1))
        binding.topUpButton.setDebouncedClickListener(ActionDispatcher(this, 16))
        val activity = requireActivity()
        // Tapping anywhere on the root container hides the soft keyboard.
        binding.rootContainer.setOnClickListener(HideKeyboardClickListener(activity, 0))
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    fun showHelpDialog() {
        val activity = activity
        if (activity != null) {
            // The dialog and its title, guide and image arguments are built only on the first
            // call. Later calls reuse the same instance.
            if (helpDialog == null) {
                helpDialog = CardInfoGuideDialogFragment()
                val bundle: Bundle = bundleOf(
                    ".args.ARG_TITLE" to R.string.bulkOTPTransactionCancelledTitle,
                    ".args.ARG_GUIDE" to R.string.bulkOTPTransactionCancelledFooter
                )
                bundle.putInt(".args.ARG_CONTENT_IMAGE_RES", R.drawable.prepaid_black_dot_bg_1)
                helpDialog!!.arguments = bundle
            }
            // helpDialog is non-null by this point, so only isAdded decides. A dialog that is
            // already added is not shown a second time.
            if (helpDialog == null || !helpDialog!!.isAdded) {
                if (helpDialog != null) {
                    helpDialog?.show(
                        activity.supportFragmentManager,
                        CardInfoGuideDialogFragment::class.java.simpleName
                    )
                }
            }
        }
    }
}
