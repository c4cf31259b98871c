/*
 * Inflates the layout with the given id and binds it to NfcTips2DialogBinding. invoke inflates
 * without attaching, adds the view to the container when attachToParent is true, and then calls
 * bind. bind requires btnClose and then three more children known by numeric id, checked in that
 * order. It throws a NullPointerException naming the first one missing. The binding holds only the
 * ScrollView root and btnClose.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import databinding.NfcTips2DialogBinding
import androidx.viewbinding.ViewBindings

object NfcTips2Inflater : (LayoutInflater, ViewGroup?, Boolean) -> NfcTips2DialogBinding {


    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): NfcTips2DialogBinding {
        val view = inflater.inflate(2131493175, container, false)
        if (attachToParent) {
            // A null container with attachToParent set to true throws at the !!.
            container!!.addView(view)
        }
        return bind(view)
    }

    fun bind(view: View): NfcTips2DialogBinding {
        // Id of the view currently looked up, reported if it is missing
        var id = R.id.btnClose
        val btnClose = ViewBindings.findChildViewById<View>(view, R.id.btnClose) as ImageButton?
        if (btnClose != null) {
            id = 2131296919
            if ((ViewBindings.findChildViewById<View>(view, 2131296919) as LinearLayout?) != null) {
                id = 2131296925
                if ((ViewBindings.findChildViewById<View>(view, 2131296925) as ConstraintLayout?) != null) {
                    id = 2131297566
                    if ((ViewBindings.findChildViewById<View>(view, 2131297566) as CustomTextView?) != null) {
                        return NfcTips2DialogBinding(
                            view as ScrollView,
                            btnClose
                        )
                    }
                }
            }
        }

        // For example, if btnClose is present but the LinearLayout is not, id is 2131296919, and
        // that resource name is reported.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
