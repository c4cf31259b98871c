/*
 * Keeps the views of the vehicle selection screen: a vehicle list, continue and logout buttons,
 * three labels and the toolbar. Unlike most bindings here, its fields and parameters carry no
 * @NonNull marks, and the constructor stores what it is given without checks.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_select_vehicles */
public final class FragmentSelectVehiclesBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final CustomButton btnContinue;
    public final CustomButton btnLogout;
    public final RecyclerView rvVehicleList;
    public final Toolbar toolbar;
    public final CustomTextView txtAddVehicleLabel;
    public final CustomTextView txtOblavoLabel;
    public final CustomTextView txtOblavoNric;

    /**
     * Every argument goes straight into the field of the same name; the caller must already have
     * found the views.
     */
    public FragmentSelectVehiclesBinding(RelativeLayout rootView, CustomButton btnContinue, CustomButton btnLogout, RecyclerView rvVehicleList, Toolbar toolbar, CustomTextView txtAddVehicleLabel, CustomTextView txtOblavoLabel, CustomTextView txtOblavoNric) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.btnLogout = btnLogout;
        this.rvVehicleList = rvVehicleList;
        this.toolbar = toolbar;
        this.txtAddVehicleLabel = txtAddVehicleLabel;
        this.txtOblavoLabel = txtOblavoLabel;
        this.txtOblavoNric = txtOblavoNric;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
