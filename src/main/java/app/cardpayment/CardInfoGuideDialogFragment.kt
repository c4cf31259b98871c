/*
 * Shows a bottom sheet with an image, a title and a guide text, all passed as resource ids in its
 * arguments, and dismisses itself when its button is tapped.
 */
package app.cardpayment

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment
import com.renretia.unified.databinding.CardInfoGuideDialogBinding

class CardInfoGuideDialogFragment :
    BaseBottomSheetFragment<CardInfoGuideDialogBinding>(CardInfoGuideInflater, true) {
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // getInt gives 0 for a missing key, so only a null arguments bundle makes the !! calls
        // below throw.
        val title = arguments?.getInt(ARG_TITLE)
        val guide = arguments?.getInt(ARG_GUIDE)
        val contentResId = arguments?.getInt(ARG_CONTENT_IMAGE_RES)

        with(binding){
            image.setImageResource(contentResId!!)
            titleText.setText(title!!)
            guideText.setText(guide!!)
            button.setOnClickListener(::onClick)
        }
    }

    private fun onClick(view: View) {
        dismiss()
    }

    companion object {
        const val ARG_TITLE = ".args.ARG_TITLE"
        const val ARG_GUIDE = ".args.ARG_GUIDE"
        const val ARG_CONTENT_IMAGE_RES = ".args.ARG_CONTENT_IMAGE_RES"
    }
}
