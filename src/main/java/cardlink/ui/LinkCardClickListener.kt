package cardlink.ui

import android.view.View
import androidx.core.os.bundleOf
import app.cardpayment.CardInfoGuideDialogFragment
import com.renretia.unified.R

/**
 * Clicks of the link-card form; kind picks the view: 0 and 3 the card number field's end icon
 * (card guide sheet, kept in tertiaryDialog), 1 the CVV field's end icon (CVV guide), 2 the expiry
 * field's end icon (expiry guide, kept in secondaryDialog), 4 the card number field itself (the
 * cursor never stays inside the fixed prefix).
 */
class LinkCardClickListener(private val fragment: LinkCardFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> fragment.showGuideDialog()
            2 -> {
                if (fragment.secondaryDialog == null) {
                    fragment.secondaryDialog = guide(R.string.fragment_top_up_expiry_help_title, R.string.fragment_top_up_expiry_help_steps, null)
                }
                show(fragment.secondaryDialog)
            }
            4 -> {
                val input = fragment.getBinding().cardNumberEditText
                val prefixLength = fragment.context?.getString(R.string.hintCardNumber)?.length ?: 0
                if (input.selectionStart < prefixLength) {
                    input.setSelection(input.text?.length ?: 0)
                }
            }
            else -> {
                if (fragment.tertiaryDialog == null) {
                    fragment.tertiaryDialog = guide(
                        R.string.bulkOTPTransactionCancelledTitle, R.string.bulkOTPTransactionCancelledFooter,
                        R.drawable.prepaid_black_dot_bg_1
                    )
                }
                show(fragment.tertiaryDialog)
            }
        }
    }

    private fun guide(title: Int, text: Int, image: Int?): CardInfoGuideDialogFragment =
        CardInfoGuideDialogFragment().apply {
            arguments = bundleOf(".args.ARG_TITLE" to title, ".args.ARG_GUIDE" to text).apply {
                if (image != null) putInt(".args.ARG_CONTENT_IMAGE_RES", image)
            }
        }

    /** Showing an added sheet again would add it twice. */
    private fun show(dialog: CardInfoGuideDialogFragment?) {
        val activity = fragment.activity ?: return
        if (dialog != null && !dialog.isAdded) {
            dialog.show(activity.supportFragmentManager, CardInfoGuideDialogFragment::class.java.simpleName)
        }
    }
}
