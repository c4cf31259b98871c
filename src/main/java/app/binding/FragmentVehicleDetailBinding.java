/*
 * Keeps the views of a vehicle detail screen in final fields filled once by the constructor. The
 * screen code can then set the vehicle number, unit number, owner and status text and wire the
 * reinstate and remove buttons without repeated id lookups.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_vehicle_detail.
 */
public final class FragmentVehicleDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomButton reinstateButton;
    public final CustomButton removeButton;
    public final RelativeLayout infoLayout;
    public final Toolbar toolbar;
    public final CustomTextView iuNumberText;
    public final CustomTextView ownerIdText;
    public final CustomTextView statusText;
    public final CustomTextView updateIuNumberText;
    public final CustomTextView updateVehicleNumberText;
    public final CustomTextView vehicleNumberText;

    /**
     * Assigns the eleven views in the order given, which matches the field order. Most parameters
     * share the type CustomTextView, so swapping two arguments still compiles but binds the wrong
     * text.
     */
    public FragmentVehicleDetailBinding(LinearLayout rootView, CustomButton reinstateButton, CustomButton removeButton, RelativeLayout infoLayout, Toolbar toolbar, CustomTextView iuNumberText, CustomTextView ownerIdText, CustomTextView statusText, CustomTextView updateIuNumberText, CustomTextView updateVehicleNumberText, CustomTextView vehicleNumberText) {
        this.rootView = rootView;
        this.reinstateButton = reinstateButton;
        this.removeButton = removeButton;
        this.infoLayout = infoLayout;
        this.toolbar = toolbar;
        this.iuNumberText = iuNumberText;
        this.ownerIdText = ownerIdText;
        this.statusText = statusText;
        this.updateIuNumberText = updateIuNumberText;
        this.updateVehicleNumberText = updateVehicleNumberText;
        this.vehicleNumberText = vehicleNumberText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
