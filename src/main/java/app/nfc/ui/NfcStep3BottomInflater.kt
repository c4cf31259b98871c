/*
 * Inflates the layout with the given resource id and builds an NfcStep3BottomlayoutBinding from
 * it. invoke always inflates without attaching, adds the root to the container itself when
 * attachToRoot is true, and then passes the root to bind. bind looks up five child views in a
 * fixed order and stops at the first one missing, throwing with its resource name. Only the root,
 * the two buttons and tvHeader are kept in the binding; the image and tvMessage are checked for
 * presence only.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import databinding.NfcStep3BottomlayoutBinding
import androidx.viewbinding.ViewBindings

/**
 * Because it is a function object, it can be passed straight to BaseBottomSheetFragment as the
 * inflater.
 */
object NfcStep3BottomInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> NfcStep3BottomlayoutBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): NfcStep3BottomlayoutBinding {
        val root = inflater.inflate(
            2131493172,
            container,
            false
        )
        if (attachToRoot) {
            // container must be non-null when attachToRoot is true, or the !! throws.
            container!!.addView(root)
        }
        return bind(root)
    }

    fun bind(rootView: View): NfcStep3BottomlayoutBinding {
        // Id of the view currently looked up, reported if it is missing
        var id = R.id.btnAfternoon
        // findChildViewById returns null when no child has the id, and the nullable cast lets that
        // null reach the check below.
        val btnAfternoon = ViewBindings.findChildViewById<View>(rootView, R.id.btnAfternoon) as CustomButton?
        if (btnAfternoon != null) {
            id = R.id.btnNow
            val btnNow = ViewBindings.findChildViewById<View>(
                rootView,
                R.id.btnNow
            ) as CustomButton?
            if (btnNow != null) {
                id = R.id.imgAndroid
                if (ViewBindings.findChildViewById<View>(rootView, R.id.imgAndroid) != null) {
                    id = R.id.tvHeader
                    val tvHeader = ViewBindings.findChildViewById<View>(
                        rootView,
                        R.id.tvHeader
                    ) as CustomTextView?
                    if (tvHeader != null) {
                        id = R.id.tvMessage
                        if ((ViewBindings.findChildViewById<View>(rootView, R.id.tvMessage) as CustomTextView?) != null) {
                            // rootView must be a ConstraintLayout for this cast to succeed.
                            return NfcStep3BottomlayoutBinding(
                                rootView as ConstraintLayout,
                                btnAfternoon,
                                btnNow,
                                tvHeader
                            )
                        }
                    }
                }
            }
        }

        // For example, if btnNow is missing, id still holds R.id.btnNow, and its name goes into
        // the message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
