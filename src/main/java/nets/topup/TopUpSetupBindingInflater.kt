/*
 * Inflates the top-up setup layout by hand into FragmentBrameNiaSetupBinding, checking each
 * required child view in turn. The layout is inflated without attaching; if addViewToParent is
 * true it is added to container afterwards, so container must then be non-null. If the button,
 * container layout, list or toolbar is missing, a NullPointerException names the id checked last.
 */
package nets.topup

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentBrameNiaSetupBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import androidx.viewbinding.ViewBindings

class TopUpSetupBindingInflater {
    fun inflate(inflater: LayoutInflater, container: ViewGroup?, addViewToParent: Boolean): FragmentBrameNiaSetupBinding {
        val rootView = inflater.inflate(0x7f0c00dd, container, false)
        if (addViewToParent) container!!.addView(rootView)
        // id of the view checked last, reported when it is missing
        var id = R.id.btn_proceed
        val btnProceed = ViewBindings.findChildViewById(rootView, id) as CustomButton?
        if (btnProceed != null) {
            id = R.id.container
            // The container layout is only checked for presence; the binding does not hold it.
            if (ViewBindings.findChildViewById(rootView, id) as LinearLayout? != null) {
                id = R.id.list_saved_cards
                val listSavedCards = ViewBindings.findChildViewById(rootView, id) as RecyclerView?
                if (listSavedCards != null) {
                    id = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById(rootView, id) as Toolbar?
                    if (toolbar != null) {
                        // The root view must be a RelativeLayout, or this cast throws.
                        return FragmentBrameNiaSetupBinding((rootView as RelativeLayout), btnProceed, listSavedCards, toolbar)
                    }
                }
            }
        }
        val missingId: String = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
