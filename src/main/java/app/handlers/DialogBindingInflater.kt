/*
 * Builds the card input dialog's view binding by inflating its layout without a parent and then
 * finding each required child by id in a fixed order. The object itself is the (LayoutInflater) ->
 * binding function that CcInputDialog passes to its base class. If any child is missing, the build
 * fails with an exception that names the first absent id.
 */
package app.handlers

import android.view.View
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.databinding.NfpSofCcInputDialogBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextInputEditText
import com.renretia.unified.nets.customview.CustomTextInputLayout
import com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText

object DialogBindingInflater : (LayoutInflater) -> NfpSofCcInputDialogBinding {
    override fun invoke(inflater: LayoutInflater): NfpSofCcInputDialogBinding {
        // No parent is given and attachToRoot is false, so layout params from the root tag are not
        // applied here and the caller decides where the view goes.
        val view = inflater.inflate(R.layout.nfp_sof_cc_input_dialog, null, false)
        // missingId always holds the id about to be looked up, so when a lookup returns null the
        // error below reports that exact id; for example, a layout lacking cvvInputEt reports
        // cvvInputEt even though confirm_btn and cardTypeEt were found.
        var missingId: Int = R.id.confirm_btn
        val confirmBtn = ViewBindings.findChildViewById<View>(view, R.id.confirm_btn) as CustomButton?
        if (confirmBtn != null) {
            missingId = R.id.cardTypeEt
            val cardTypeEt = ViewBindings.findChildViewById<View>(view, R.id.cardTypeEt) as CustomTextInputLayout?
            if (cardTypeEt != null) {
                missingId = R.id.cvvInputEt
                val cvvInputEt = ViewBindings.findChildViewById<View>(view, R.id.cvvInputEt) as CustomTextInputEditText?
                if (cvvInputEt != null) {
                    missingId = R.id.expDateEt
                    val expDateEt = ViewBindings.findChildViewById<View>(view, R.id.expDateEt) as ExpDateEditText?
                    if (expDateEt != null) {
                        missingId = R.id.expDateWrapper
                        val expDateWrapper = ViewBindings.findChildViewById<View>(view, R.id.expDateWrapper) as CustomTextInputLayout?
                        if (expDateWrapper != null) {
                            missingId = R.id.image_close
                            val imageClose = ViewBindings.findChildViewById<View>(view, R.id.image_close) as ImageButton?
                            if (imageClose != null) {
                                missingId = R.id.parentLinearLayout
                                // parentLinearLayout must exist for the binding to be built, yet
                                // it is not passed to the binding constructor.
                                val parentLinearLayout = ViewBindings.findChildViewById<View>(view, R.id.parentLinearLayout) as LinearLayout?
                                if (parentLinearLayout != null) {
                                    // The root must be a FrameLayout, or the cast throws a
                                    // ClassCastException.
                                    return NfpSofCcInputDialogBinding(
                                        view as FrameLayout,
                                        confirmBtn,
                                        cardTypeEt,
                                        cvvInputEt,
                                        expDateEt,
                                        expDateWrapper,
                                        imageClose
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/name form of the id for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
