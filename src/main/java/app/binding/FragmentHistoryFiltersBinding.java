/*
 * Binds the history filter layout. bind looks up seven views by id in a loop, stops at the first
 * missing one with a NullPointerException that names it, and passes the views it found, cast to
 * their types, to the constructor with the root cast to LinearLayout. There is no inflate here;
 * the caller inflates the layout and hands its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_history_filters: the on-card history filter (log types, date range).
 */
public final class FragmentHistoryFiltersBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomButton btnApply;
    public final RecyclerView recyclerView;
    public final SwitchCompat switchFilter;
    public final Toolbar toolbar;
    public final CustomTextView txtClear;
    public final CustomTextView txtFromDate;
    public final CustomTextView txtToDate;

    public FragmentHistoryFiltersBinding(LinearLayout rootView, CustomButton btnApply, RecyclerView recyclerView,
            SwitchCompat switchFilter, Toolbar toolbar, CustomTextView txtClear, CustomTextView txtFromDate,
            CustomTextView txtToDate) {
        this.rootView = rootView;
        this.btnApply = btnApply;
        this.recyclerView = recyclerView;
        this.switchFilter = switchFilter;
        this.toolbar = toolbar;
        this.txtClear = txtClear;
        this.txtFromDate = txtFromDate;
        this.txtToDate = txtToDate;
    }

    /** Looks up each view; the first one missing is named in the exception. */
    public static FragmentHistoryFiltersBinding bind(View root) {
        // The order of this array must match the indexes in the constructor call below. Swapping
        // two ids gives a ClassCastException, or, for the three CustomTextView entries, silently
        // puts a view in the wrong field.
        int[] ids = {R.id.btn_apply, R.id.recyclerView, R.id.switchFilter, R.id.toolbar, R.id.txt_clear,
                R.id.txt_from_date, R.id.txt_to_date};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop throws on the first null, so later ids are not looked up and the message
            // names only that one view.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // Casts run only after all seven lookups succeeded. For example, views[2] must be a
        // SwitchCompat because ids[2] is switchFilter.
        return new FragmentHistoryFiltersBinding((LinearLayout) root, (CustomButton) views[0],
                (RecyclerView) views[1], (SwitchCompat) views[2], (Toolbar) views[3], (CustomTextView) views[4],
                (CustomTextView) views[5], (CustomTextView) views[6]);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
