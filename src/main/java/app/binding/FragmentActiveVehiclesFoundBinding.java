/*
 * Builds and holds the views of fragment_active_vehicles_found. inflate creates the layout and
 * hands its root to bind, which looks up the toolbar, the vehicle list and two buttons and throws
 * at once if any is absent. The resulting object exposes these views as public final fields, and
 * getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_active_vehicles_found */
public final class FragmentActiveVehiclesFoundBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final RecyclerView vehicleList;
    public final CustomButton button1;
    public final CustomButton button;

    public FragmentActiveVehiclesFoundBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView vehicleList, CustomButton button1, CustomButton button) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.vehicleList = vehicleList;
        this.button1 = button1;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, since attaching calls parent.addView.
     */
    public static FragmentActiveVehiclesFoundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater returns the new root rather than the parent. The parent
        // still supplies layout params, and attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.fragment_active_vehicles_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static FragmentActiveVehiclesFoundBinding bind(View root) {
        // Searches below root. Lookups run in field order, so if both toolbar and button1 are
        // absent, only toolbar is reported.
        Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.toolbar));
        }
        RecyclerView vehicleList = ViewBindings.findChildViewById(root, R.id.vehicleList);
        if (vehicleList == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.vehicleList));
        }
        CustomButton button1 = ViewBindings.findChildViewById(root, R.id.button1);
        if (button1 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button1));
        }
        CustomButton button = ViewBindings.findChildViewById(root, R.id.button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button));
        }
        // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
        return new FragmentActiveVehiclesFoundBinding((LinearLayout) root, toolbar, vehicleList, button1, button);
    }
}
