/*
 * Inflates the nfc_detected_npc layout into an NfcDetectedNpcBinding, in the (LayoutInflater,
 * ViewGroup?, Boolean) function shape that NfcStepDialog passes to its base class. The view is
 * inflated unattached and is added to the parent only when attached is true. Each required child
 * is then found by id. The first missing id stops the lookup and is reported by resource name in a
 * NullPointerException, so a layout that lacks any of these views fails at once.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NfcDetectedNpcBinding
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class NfcDetectedInflater : (LayoutInflater, ViewGroup?, Boolean) -> NfcDetectedNpcBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attached: Boolean): NfcDetectedNpcBinding {
        val out = layoutInflater.inflate(
            R.layout.nfc_detected_npc,
            viewGroup,
            false
        )
        // When attached is true, a null viewGroup throws at the !!.
        if (attached) {
            viewGroup!!.addView(out)
        }
        // Yields the id of the first required view that is missing
        val missingId: Int = run lookup@{
            val button = ViewBindings.findChildViewById<CustomButton>(out, R.id.button)
                ?: return@lookup R.id.button
            val button1 = ViewBindings.findChildViewById<CustomButton>(out, R.id.button1)
                ?: return@lookup R.id.button1
            val button2 = ViewBindings.findChildViewById<CustomButton>(out, R.id.button2)
                ?: return@lookup R.id.button2
            val button3 = ViewBindings.findChildViewById<CustomButton>(out, R.id.button3)
                ?: return@lookup R.id.button3
            val button4 = ViewBindings.findChildViewById<CustomButton>(out, R.id.button4)
                ?: return@lookup R.id.button4
            // cover must exist in the layout, but it is not kept in the binding.
            ViewBindings.findChildViewById<View>(out, R.id.cover)
                ?: return@lookup R.id.cover
            val titleText = ViewBindings.findChildViewById<CustomTextView>(out, R.id.titleText)
                ?: return@lookup R.id.titleText
            val subtitleText = ViewBindings.findChildViewById<CustomTextView>(out, R.id.subtitleText)
                ?: return@lookup R.id.subtitleText
            // This return exits invoke, so the throw below runs only when a view is missing. A
            // root of any other type than ConstraintLayout fails the cast.
            return NfcDetectedNpcBinding(
                out as ConstraintLayout,
                button,
                button1,
                button2,
                button3,
                button4,
                titleText,
                subtitleText,
            )
        }
        val resourceName = out.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * NfcStepDialog hands this single shared instance to BaseBottomSheetFragment.
         */
        val inflater = NfcDetectedInflater()
    }
}
