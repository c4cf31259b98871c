package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Date header row of the purse transaction lists (layout item_transaction_header): the row and its
 * txtTick text. The purse code wrote it as app.binding.ContainerBinding, a name the auto top-up
 * card choice binding already holds.
 */
public final class TxnHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CustomTextView txtTick;

    public TxnHeaderBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView txtTick) {
        this.rootView = rootView;
        this.txtTick = txtTick;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TxnHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_transaction_header, parent, false);
        CustomTextView txtTick = ViewBindings.findChildViewById(root, R.id.txtTick);
        if (txtTick == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.txtTick));
        }
        return new TxnHeaderBinding((LinearLayout) root, txtTick);
    }
}
