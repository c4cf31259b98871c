/*
 * Holds the views of the vehicle list: a header binding, a RecyclerView, a toolbar and an
 * empty-state text inside a LinearLayout root. None of the fields or parameters carry nullness
 * annotations, so Kotlin callers see them as platform types.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.binding.InflatedLayoutBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout vehicle_details (the vehicle list of the vehicle wallet), built by app.callbacks.VehicleListInflater. */
public final class FragmentVehicleListBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * This field is another binding object rather than a View. Callers reach the header's views
     * through it.
     */
    public final InflatedLayoutBinding header;
    public final RecyclerView vehicleList;
    public final Toolbar toolbarLayout;
    /**
     * A text view kept next to vehicleList, separate from the RecyclerView.
     */
    public final CustomTextView emptyText;

    public FragmentVehicleListBinding(LinearLayout rootView, InflatedLayoutBinding header, RecyclerView vehicleList, Toolbar toolbarLayout, CustomTextView emptyText) {
        this.rootView = rootView;
        this.header = header;
        this.vehicleList = vehicleList;
        this.toolbarLayout = toolbarLayout;
        this.emptyText = emptyText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
