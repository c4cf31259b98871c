/*
 * Inflates one transaction row and binds its container, icon, five text views and button. inflate
 * never attaches the row to the parent and then calls bind. bind checks every required id before
 * building anything. It either returns a binding with all eight views found or throws, naming the
 * first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding for layout list_item: one prepaid transaction row of PrepaidHistoryAdapter, bound by
 * app.transaction.ui.ItemViewHolder (VCC_TRANSACTION). Field names are the ones the holder reads:
 * titleText the amount, pager the title, tabLayout the time, subtitle the description, footer the
 * scan-to-pay note and button its action.
 */
public final class ListItemBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout container;
    @NonNull public final ImageView icon;
    @NonNull public final CustomTextView titleText;
    @NonNull public final CustomTextView pager;
    @NonNull public final CustomTextView tabLayout;
    @NonNull public final CustomTextView subtitle;
    @NonNull public final CustomTextView footer;
    @NonNull public final CustomButton button;

    public ListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull ImageView icon, @NonNull CustomTextView titleText, @NonNull CustomTextView pager,
            @NonNull CustomTextView tabLayout, @NonNull CustomTextView subtitle,
            @NonNull CustomTextView footer, @NonNull CustomButton button) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.titleText = titleText;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.subtitle = subtitle;
        this.footer = footer;
        this.button = button;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Attach is always false; the parent, if given, only supplies layout params, so the caller
        // must add the row itself.
        View root = inflater.inflate(R.layout.list_item, parent, false);
        return bind(root);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View root) {
        // The ids are checked in this order, so if both icon and footer are absent, the message
        // names icon.
        int[] ids = {R.id.container, R.id.icon, R.id.titleText, R.id.pager, R.id.tabLayout,
                R.id.subtitle, R.id.footer, R.id.button};
        for (int id : ids) {
            // Checking every id before any construction means a binding is only built once all
            // eight views are present; the cost is looking each id up twice.
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(id)));
            }
        }
        // Second lookup of the same ids. The cast to LinearLayout throws ClassCastException if the
        // row root is another type.
        return new ListItemBinding((LinearLayout) root, root.findViewById(R.id.container),
                root.findViewById(R.id.icon), root.findViewById(R.id.titleText),
                root.findViewById(R.id.pager), root.findViewById(R.id.tabLayout),
                root.findViewById(R.id.subtitle), root.findViewById(R.id.footer),
                root.findViewById(R.id.button));
    }
}
