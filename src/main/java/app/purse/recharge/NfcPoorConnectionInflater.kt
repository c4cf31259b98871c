/*
 * Inflates the poor-connection sheet layout and builds its binding, in the Function3 shape that
 * BaseBottomSheetFragment's constructor takes. It requires four child views in a fixed order:
 * cancel button, confirm button, divider and subtitle. The first one missing stops the build with
 * a NullPointerException that names its resource. Only the root and the two buttons go into the
 * binding; the divider and subtitle just have to be present.
 */
package app.purse.recharge

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.binding.NfcPoorConnectionBottomlayoutBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

internal object NfcPoorConnectionInflater : Function3<LayoutInflater, ViewGroup?, Boolean, NfcPoorConnectionBottomlayoutBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): NfcPoorConnectionBottomlayoutBinding {
        // Inflating with attachToRoot false lets the view take p2's layout params without being
        // added. It is added below only when p3 is true, and in that case p2 must not be null or
        // the !! throws.
        val inflate = p1.inflate(R.layout.nfc_poor_connection_bottomlayout, p2, false)
        if (p3) {
            p2!!.addView(inflate)
        }
        val cancelButton = ViewBindings.findChildViewById<View>(inflate, R.id.cancel_button) as CustomButton?
        if (cancelButton != null) {
            val confirmButton = ViewBindings.findChildViewById<View>(inflate, R.id.confirm_button) as CustomButton?
            if (confirmButton != null) {
                if (ViewBindings.findChildViewById<View>(inflate, R.id.divider) != null) {
                    if ((ViewBindings.findChildViewById<View>(inflate, R.id.subtitle) as CustomTextView?) != null) {
                        // The root must be a LinearLayoutCompat, because a root of any other class
                        // fails this cast with a ClassCastException.
                        return NfcPoorConnectionBottomlayoutBinding((inflate as LinearLayoutCompat?)!!, cancelButton, confirmButton)
                    } else {
                        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.subtitle))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.divider))
                }
            } else {
                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.confirm_button))
            }
        } else {
            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.cancel_button))
        }
    }
}
