/*
 * Inflates one vehicle row and binds its checkbox and two text views into a
 * VehicleItemLayoutBinding. Like the other binding factories, it is a three-argument function, and
 * any missing child view makes it throw a NullPointerException that names the resource.
 */
package app.transaction.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import app.binding.VehicleItemLayoutBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

object VehicleItemBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, VehicleItemLayoutBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VehicleItemLayoutBinding {
        // False keeps the returned view as the row root rather than the parent, so the lookups and
        // the cast work on the row; attaching, when asked for, is done on the next line and needs
        // a non-null parent.
        val root = inflater.inflate(R.layout.vehicle_item_layout, parent, false);
        if (attachToParent) {
            parent!!.addView(root)
        };
        val checkSelectVehicle=ViewBindings.findChildViewById<CheckBox>(root, R.id.check_select_vehicle) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.check_select_vehicle))); }
        val txtVehicleNo=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_vehicle_no) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_vehicle_no))); }
        val txtVehicleState=ViewBindings.findChildViewById<CustomTextView>(root, R.id.txt_vehicle_state) ?: run { throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.txt_vehicle_state))); }
        // The row's root element must be a LinearLayout for this cast, and the three views follow
        // the order of the constructor.
        return VehicleItemLayoutBinding(root as LinearLayout,checkSelectVehicle,txtVehicleNo,txtVehicleState);
    }
}
