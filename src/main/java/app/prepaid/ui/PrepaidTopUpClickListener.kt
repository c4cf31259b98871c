package app.prepaid.ui

import android.view.View
import androidx.core.os.bundleOf
import app.cardpayment.CardInfoGuideDialogFragment
import com.renretia.unified.R

/**
 * Clicks of the unlinked-card top-up screen; mode picks the view: 0 the card number field's help
 * icon (card guide sheet), 1 and 3 the amount field's end icon (amount guide sheet, built once and
 * kept in infoDialog), 2 the card number field itself (the cursor never stays inside the fixed
 * prefix).
 */
class PrepaidTopUpClickListener(val fragment: PrepaidTopUpFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.showHelpDialog()
            2 -> {
                val input = fragment.binding.cardNumberInput
                val prefixLength = fragment.context?.getString(2131821149)?.length ?: 0
                if (input.selectionStart < prefixLength) {
                    input.setSelection(input.text?.length ?: 0)
                }
            }
            else -> {
                val activity = fragment.activity ?: return
                if (fragment.infoDialog == null) {
                    fragment.infoDialog = CardInfoGuideDialogFragment().apply {
                        arguments = bundleOf(
                            CardInfoGuideDialogFragment.ARG_TITLE to R.string.prepaid_topup_amount_info_title,
                            CardInfoGuideDialogFragment.ARG_GUIDE to R.string.prepaid_topup_amount_info_guide
                        )
                    }
                }
                val dialog = fragment.infoDialog ?: return
                // Showing an added fragment again would add it twice.
                if (!dialog.isAdded) {
                    dialog.show(activity.supportFragmentManager, CardInfoGuideDialogFragment::class.java.simpleName)
                }
            }
        }
    }
}
