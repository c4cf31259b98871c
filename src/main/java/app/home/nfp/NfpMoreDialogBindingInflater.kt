/*
 * Inflates the "more" sheet layout into an NfpMoreDialogBinding for NfpMoreDialogFragment. The
 * root is built unattached and is added to the parent by hand only when the attach flag is true.
 * Seven children are then checked in a fixed order. Any absent child ends the chain, and the
 * method throws with that child's resource name, so no partly filled binding is ever returned.
 */
package app.home.nfp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.NfpMoreDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

object NfpMoreDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> NfpMoreDialogBinding {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): NfpMoreDialogBinding {
        // Passing false here keeps inflate from attaching the view. Attaching is decided only by
        // p3, and when p3 is true a null parent fails at p2!!.
        val root = p1.inflate(R.layout.nfp_more_dialog, p2, false)

        if (p3) {
            p2!!.addView(root)
        }

        // Each successful lookup moves missingId to the next ID before trying it. The order is
        // btn_cancel, label1, label2, menu, link1, link2, link3.
        var missingId = R.id.btn_cancel
        if (ViewBindings.findChildViewById<View>(root, R.id.btn_cancel) != null) {
            missingId = R.id.label1
            val label1 = ViewBindings.findChildViewById<CustomTextView>(root, R.id.label1)
            if (label1 != null) {
                missingId = R.id.label2
                val label2 = ViewBindings.findChildViewById<CustomTextView>(root, R.id.label2)
                if (label2 != null) {
                    missingId = R.id.menu
                    val menu = ViewBindings.findChildViewById<CustomTextView>(root, R.id.menu)
                    if (menu != null) {
                        missingId = R.id.link1
                        val link1 = ViewBindings.findChildViewById<CustomTextView>(root, R.id.link1)
                        if (link1 != null) {
                            missingId = R.id.link2
                            val link2 = ViewBindings.findChildViewById<CustomTextView>(root, R.id.link2)
                            if (link2 != null) {
                                missingId = R.id.link3
                                val link3 = ViewBindings.findChildViewById<CustomTextView>(root, R.id.link3)
                                if (link3 != null) {
                                    // The cast assumes the layout's root is a LinearLayout; any
                                    // other root type throws ClassCastException here.
                                    return NfpMoreDialogBinding(
                                        root as LinearLayout,
                                        label1,
                                        label2,
                                        menu,
                                        link1,
                                        link2,
                                        link3
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
