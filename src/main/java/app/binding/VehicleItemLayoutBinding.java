/*
 * Stores the LinearLayout root of a row with its CheckBox and two text views, as given to the
 * constructor; getRoot returns that root typed as LinearLayout and nothing is looked up here.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout vehicle_item_layout */
public final class VehicleItemLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CheckBox checkSelectVehicle;
    public final CustomTextView txtVehicleNo;
    public final CustomTextView txtVehicleState;

    /**
     * The two text arguments share a type, so their order, number then state, must be kept.
     */
    public VehicleItemLayoutBinding(LinearLayout rootView, CheckBox checkSelectVehicle, CustomTextView txtVehicleNo, CustomTextView txtVehicleState) {
        this.rootView = rootView;
        this.checkSelectVehicle = checkSelectVehicle;
        this.txtVehicleNo = txtVehicleNo;
        this.txtVehicleState = txtVehicleState;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
