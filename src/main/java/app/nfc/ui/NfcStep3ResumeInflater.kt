/*
 * Inflates the layout with the given id and binds it to NfcStep3resumeBottomlayoutBinding. invoke
 * inflates without attaching, adds the root to the container itself when attachToRoot is true, and
 * passes it to bind. bind checks btnAfternoon, btnNow, imgAndroid and tvMessage in that order. It
 * throws a NullPointerException naming the first one missing. Only the root and the two buttons go
 * into the binding.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import databinding.NfcStep3resumeBottomlayoutBinding
import androidx.viewbinding.ViewBindings

object NfcStep3ResumeInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> NfcStep3resumeBottomlayoutBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): NfcStep3resumeBottomlayoutBinding {
        val root = inflater.inflate(
            2131493173,
            container,
            false
        )
        if (attachToRoot) {
            // A null container with attachToRoot set to true fails at the !!.
            container!!.addView(root)
        }
        return bind(root)
    }

    fun bind(rootView: View): NfcStep3resumeBottomlayoutBinding {
        // Id of the view currently looked up, reported if it is missing
        var id = R.id.btnAfternoon
        val btnAfternoon = ViewBindings.findChildViewById<View>(
            rootView,
            R.id.btnAfternoon
        ) as CustomButton?
        if (btnAfternoon != null) {
            id = R.id.btnNow
            val btnNow = ViewBindings.findChildViewById<View>(
                rootView,
                R.id.btnNow
            ) as CustomButton?
            if (btnNow != null) {
                id = R.id.imgAndroid
                if (ViewBindings.findChildViewById<View>(rootView, R.id.imgAndroid) != null) {
                    id = R.id.tvMessage
                    if ((ViewBindings.findChildViewById<View>(rootView, R.id.tvMessage) as CustomTextView?) != null) {
                        // The root must be a ConstraintLayout, or this cast throws a
                        // ClassCastException.
                        return NfcStep3resumeBottomlayoutBinding(
                            rootView as ConstraintLayout,
                            btnAfternoon,
                            btnNow
                        )
                    }
                }
            }
        }

        // id holds the last id tried, which is the missing one. For example, if only tvMessage is
        // absent, its name is reported.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
