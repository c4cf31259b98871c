/*
 * Inflates the layout with the given id and binds it to NfcTips1DialogBinding. invoke inflates
 * without attaching, adds the view to the container itself when attachToParent is true, and hands
 * it to bind. bind checks five children in order: the button, the image and three views known only
 * by numeric id. It throws naming the first one missing. The binding keeps the ScrollView root,
 * btnClose and image.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import databinding.NfcTips1DialogBinding
import androidx.viewbinding.ViewBindings

object NfcTips1Inflater : (LayoutInflater, ViewGroup?, Boolean) -> NfcTips1DialogBinding {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): NfcTips1DialogBinding {
        val view = inflater.inflate(2131493174, container, false)
        if (attachToParent) {
            // container must not be null when attachToParent is true.
            container!!.addView(view)
        }
        return bind(view)
    }

    fun bind(view: View): NfcTips1DialogBinding {
        // Id of the view currently looked up, reported if it is missing
        var id = R.id.btnClose
        val btnClose = ViewBindings.findChildViewById<View>(view, R.id.btnClose) as ImageButton?
        if (btnClose != null) {
            id = R.id.image
            val image = ViewBindings.findChildViewById<View>(view, R.id.image) as ImageView?
            if (image != null) {
                // The remaining checks use raw ids; each view is only tested for presence and for
                // its cast type.
                id = 2131296919
                if ((ViewBindings.findChildViewById<View>(view, 2131296919) as LinearLayout?) != null) {
                    id = 2131296925
                    if ((ViewBindings.findChildViewById<View>(view, 2131296925) as ConstraintLayout?) != null) {
                        id = 2131297566
                        if ((ViewBindings.findChildViewById<View>(view, 2131297566) as CustomTextView?) != null) {
                            // The root must be a ScrollView for this cast to succeed.
                            return NfcTips1DialogBinding(
                                view as ScrollView,
                                btnClose,
                                image
                            )
                        }
                    }
                }
            }
        }

        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
