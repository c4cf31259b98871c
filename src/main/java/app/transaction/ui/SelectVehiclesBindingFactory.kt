/*
 * Inflates the select-vehicles layout and wraps its views in a FragmentSelectVehiclesBinding,
 * failing as soon as any expected child view is absent. The object is itself a three-argument
 * function (inflater, parent, attach flag), so it can be handed wherever a binding factory is
 * expected, as SelectVehiclesFragment does. Each lookup throws a NullPointerException naming the
 * missing resource, so a layout change that drops an id shows up on the first inflation rather
 * than later as a null view.
 */
package app.transaction.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentSelectVehiclesBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

object SelectVehiclesBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSelectVehiclesBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSelectVehiclesBinding {
        // Passing false makes inflate return the layout's own root instead of the parent, so the
        // child lookups and the cast below work on this layout; attaching is then done by hand.
        val root = inflater.inflate(R.layout.fragment_select_vehicles, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true fails here with a NullPointerException
            // before any view is looked up.
            parent!!.addView(root)
        };
        // Lookups search only the views under root, and each missing id aborts the whole binding,
        // not just that field.
        val btnContinue=ViewBindings.findChildViewById<CustomButton>(root, R.id.btn_continue) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.btn_continue))); }
        val btnLogout=ViewBindings.findChildViewById<CustomButton>(root, R.id.btn_logout) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.btn_logout))); }
        // ll_oblavo_user and txt_vehicles_selected_label must exist in the layout, even though
        // the binding keeps neither.
        ViewBindings.findChildViewById<LinearLayout>(root, R.id.ll_oblavo_user) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.ll_oblavo_user))); }
        val rvVehicleList=ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_vehicle_list) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rv_vehicle_list))); }
        val toolbar=ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.toolbar))); }
        val txtAddVehicleLabel=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_add_vehicle_label) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_add_vehicle_label))); }
        val txtOblavoLabel=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_oblavo_label) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_oblavo_label))); }
        val txtOblavoNric=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_oblavo_nric) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_oblavo_nric))); }
        ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_vehicles_selected_label) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_vehicles_selected_label))); }
        // The layout's root element must be a RelativeLayout or this cast throws, and the
        // arguments must follow the order of the binding's constructor.
        return FragmentSelectVehiclesBinding(root as RelativeLayout,btnContinue,btnLogout,rvVehicleList,toolbar,txtAddVehicleLabel,txtOblavoLabel,txtOblavoNric);
    }
}
