/*
 * Inflates fragment_edit_vehicle_detail into the FragmentEditVehicleDetailBinding that
 * EditVehicleFragment uses for editing both vehicle numbers and IU numbers. The root is added to
 * the container only when asked, then each child is looked up by ID and cast to its widget type.
 * The first missing ID throws a NullPointerException that names it. The root must be a
 * LinearLayout for the final cast to succeed.
 */
package app.vehicle2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar

import android.view.View
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentEditVehicleDetailBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

object EditVehicleDetailInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentEditVehicleDetailBinding> {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentEditVehicleDetailBinding {
        // Inflating without attaching keeps view as the layout's own root. Adding it by hand below
        // gives the same attachment while keeping that reference.
        val view = inflater.inflate(R.layout.fragment_edit_vehicle_detail, container, false)
        if (attachToParent) {
            // A non-null container is required whenever attachToParent is true.
            container!!.addView(view)
        }
        val updateButton = ViewBindings.findChildViewById<View>(view, R.id.updateButton) as CustomButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.updateButton))
        val inputEditText = ViewBindings.findChildViewById<View>(view, R.id.inputEditText) as CustomEditText?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inputEditText))
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        // The result is not kept; this lookup only fails early when the layout lacks noteText.
        ViewBindings.findChildViewById<View>(view, R.id.noteText) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.noteText))
        val inputLabelText = ViewBindings.findChildViewById<View>(view, R.id.inputLabelText) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inputLabelText))
        val headerText = ViewBindings.findChildViewById<View>(view, R.id.headerText) as CustomTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.headerText))
        // The argument order must match the binding's constructor: root, button, edit text,
        // toolbar, label, header.
        return FragmentEditVehicleDetailBinding(
            view as LinearLayout,
            updateButton,
            inputEditText,
            toolbar,
            inputLabelText,
            headerText
        )
    }

}
