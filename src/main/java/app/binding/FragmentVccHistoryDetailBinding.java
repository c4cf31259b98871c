/*
 * Inflates and keeps the views of the screen showing one wallet transaction. inflate builds the
 * layout and attaches it to the parent by hand when asked. It then checks that all ten child ids
 * exist, and searches for each one again while building the binding. A missing id throws an
 * exception naming it before any binding exists, so when the constructor is reached through
 * inflate, it always receives found views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_vcc_history_detail: one wallet transaction (app.vcc.history.VccHistoryDetailFragment). */
public final class FragmentVccHistoryDetailBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull public final TextView typeText;
    @NonNull public final TextView amountText;
    @NonNull public final TextView dateText;
    @NonNull public final CustomTextView statusText;
    @NonNull public final TextView descriptionText;
    @NonNull public final TextView vehicleText;
    @NonNull public final TextView balanceText;
    @NonNull public final TextView cardText;
    @NonNull public final Button tagButton;

    public FragmentVccHistoryDetailBinding(@NonNull LinearLayout rootView, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull TextView typeText, @NonNull TextView amountText, @NonNull TextView dateText, @NonNull CustomTextView statusText, @NonNull TextView descriptionText, @NonNull TextView vehicleText, @NonNull TextView balanceText, @NonNull TextView cardText, @NonNull Button tagButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.typeText = typeText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.descriptionText = descriptionText;
        this.vehicleText = vehicleText;
        this.balanceText = balanceText;
        this.cardText = cardText;
        this.tagButton = tagButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVccHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps root as the layout's own view, which the LinearLayout cast below
        // needs; with true, inflate would return the parent.
        View root = inflater.inflate(R.layout.fragment_vcc_history_detail, parent, false);
        if (attachToParent) {
            // Attached by hand after inflating, so root still refers to the inflated layout.
            parent.addView(root);
        }
        // The ids follow the constructor's parameters after rootView; an id that is added to the
        // constructor call but not to this array is never checked for presence.
        int[] ids = {R.id.toolbar, R.id.vcc_detail_type, R.id.vcc_detail_amount, R.id.vcc_detail_date, R.id.vcc_detail_status, R.id.vcc_detail_description, R.id.vcc_detail_vehicle, R.id.vcc_detail_balance, R.id.vcc_detail_card, R.id.vcc_detail_tag};
        for (int id : ids) {
            // Only presence is tested here; the views are fetched again below, so each id is
            // searched twice.
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
            }
        }
        // Each findViewById result is assigned to its parameter's type through the generic return,
        // so a view of another type would throw ClassCastException here.
        return new FragmentVccHistoryDetailBinding((LinearLayout) root, root.findViewById(R.id.toolbar), root.findViewById(R.id.vcc_detail_type), root.findViewById(R.id.vcc_detail_amount), root.findViewById(R.id.vcc_detail_date), root.findViewById(R.id.vcc_detail_status), root.findViewById(R.id.vcc_detail_description), root.findViewById(R.id.vcc_detail_vehicle), root.findViewById(R.id.vcc_detail_balance), root.findViewById(R.id.vcc_detail_card), root.findViewById(R.id.vcc_detail_tag));
    }
}
