/*
 * Opens a card-info guide dialog for CcInputDialog when an input field's end icon is clicked.
 * Index 0 shows the card-type guide and any other index shows the CVV guide. Each guide fragment
 * is built once, stored in the dialog's field and shown again from that field on later clicks.
 */
package app.handlers

import android.view.View
import androidx.core.os.bundleOf
import app.cardpayment.CardInfoGuideDialogFragment
import com.renretia.unified.R

class GuideClickListener(val target: CcInputDialog, val index: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        target.run {
            when (index)
            {
                0 -> {
                    // The guide text depends on cardType: "2" picks one string and any other value
                    // picks the other.
                    val guideRes = if (cardType == "2") {
                        R.string.card_info_guide_cvv_mastercard
                    } else {
                        R.string.card_info_guide_cvv_visa_ame
                    }

                    // Nothing is shown while the fragment has no activity.
                    target.activity?.let { activity ->
                        if (cardTypeGuideDialog == null) {
                            cardTypeGuideDialog = CardInfoGuideDialogFragment().apply {
                                arguments = bundleOf(
                                    ".args.ARG_TITLE" to R.string.payment_methods_card_type_how_to_find_card_type,
                                    ".args.ARG_GUIDE" to guideRes
                                ).apply { putInt(".args.ARG_CONTENT_IMAGE_RES", R.drawable.ic_card_front_card_number_guide_newloc_badge) }
                            }
                        }

                        val dialog = cardTypeGuideDialog
                        // Skipping an instance that is already added avoids showing the same
                        // fragment twice, which the fragment manager rejects.
                        if (dialog == null || !dialog.isAdded) cardTypeGuideDialog!!.show(activity.supportFragmentManager, CardInfoGuideDialogFragment::class.java.simpleName)
                    }
                }

                else -> {
                    target.activity?.let { activity ->
                        if (cvvGuideDialog == null) {
                            cvvGuideDialog = CardInfoGuideDialogFragment().apply {
                                arguments = bundleOf(
                                    ".args.ARG_TITLE" to R.string.payment_methods_cvv_how_to_find,
                                    ".args.ARG_GUIDE" to R.string.payment_methods_cvv_how_to_find_guide_content
                                ).apply { putInt(".args.ARG_CONTENT_IMAGE_RES", R.drawable.ic_card_front_cvv_guide_newloc_badge) }
                            }
                        }

                        val dialog = cvvGuideDialog
                        if (dialog == null || !dialog.isAdded) cvvGuideDialog!!.show(activity.supportFragmentManager, CardInfoGuideDialogFragment::class.java.simpleName)
                    }
                }
            }
        }
    }
}
