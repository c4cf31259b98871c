/*
 * Builds FragmentAccNorvoNoStepBinding from fragment_acc_delete_required_step for
 * NorvoNoStepFragment. It inflates the root without attaching it and attaches it only on request.
 * It then looks up each required child by id, and throws with the missing resource name if one is
 * absent. The binding gets the button, the two RecyclerViews and the toolbar; the other lookups
 * only require that those views exist in the layout.
 */
package app.norvono

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import app.binding.FragmentAccNorvoNoStepBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class NorvoNoStepInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentAccNorvoNoStepBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): FragmentAccNorvoNoStepBinding {
        // Inflated detached; added to the parent only when requested
        val rootView = inflater.inflate(R.layout.fragment_acc_delete_required_step, parent, false)
        if (attachToRoot) {
            // Throws when attachToRoot is true and parent is null.
            parent!!.addView(rootView)
        }

        // Each lookup throws NullPointerException naming the id. A layout without R.id.button, for
        // example, fails before any binding is created.
        val idButton = ViewBindings.findChildViewById<CustomButton>(rootView, R.id.button)?: run{
            val missingId = rootView.resources.getResourceName(R.id.button)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val idFaq = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.faq)?: run{
            val missingId = rootView.resources.getResourceName(R.id.faq)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // faq_container, space, toolbar_title, delete_subtitle and delete_desc must exist but are
        // not passed into the binding.
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.faq_container)?: run{
            val missingId = rootView.resources.getResourceName(R.id.faq_container)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val idFaqList = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.faq_list)?: run{
            val missingId = rootView.resources.getResourceName(R.id.faq_list)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val idVehicleList = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.vehicleList)?: run{
            val missingId = rootView.resources.getResourceName(R.id.vehicleList)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        ViewBindings.findChildViewById<Space>(rootView, R.id.space)?: run{
            val missingId = rootView.resources.getResourceName(R.id.space)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val idToolbar = ViewBindings.findChildViewById<Toolbar>(rootView, R.id.toolbar)?: run{
            val missingId = rootView.resources.getResourceName(R.id.toolbar)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.toolbar_title)?: run{
            val missingId = rootView.resources.getResourceName(R.id.toolbar_title)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.delete_subtitle)?: run{
            val missingId = rootView.resources.getResourceName(R.id.delete_subtitle)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.delete_desc)?: run{
            val missingId = rootView.resources.getResourceName(R.id.delete_desc)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // Throws ClassCastException if the layout root is not a LinearLayout.
        return FragmentAccNorvoNoStepBinding(rootView as LinearLayout, idButton, idFaqList, idVehicleList, idToolbar)
    }

    companion object {
        /**
         * One shared instance with no state; NorvoNoStepFragment hands it to its base class.
         */
        val INFLATER = NorvoNoStepInflater()
    }
}
