/*
 * Inflates a checkbox row layout and wraps its root, check box and text view in one object.
 * inflate looks up each required child by id and fails with a message naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;


public final class CheckableItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CheckBox checkBox;
    public final CustomTextView labelText;

    public CheckableItemBinding(ConstraintLayout constraintLayout, CheckBox checkBox, CustomTextView customTextView) {
        this.rootView = constraintLayout;
        this.checkBox = checkBox;
        this.labelText = customTextView;
    }

    public static CheckableItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply layout
        // parameters. Attaching is done separately below, so a null parent with attachToParent
        // true throws at addView.
        View root = layoutInflater.inflate(2131493118, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // i holds the id being looked up, so the throw below reports the first child not found. If
        // the check box exists but the text view does not, i is 2131297631 at the throw.
        int i = 2131296498;
        CheckBox checkBox = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131296498);
        if (checkBox != null) {
            i = 2131297631;
            CustomTextView customTextView = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(root, 2131297631);
            if (customTextView != null) {
                return new CheckableItemBinding((ConstraintLayout) root, checkBox, customTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    /** The row's text under the name app.transaction.ui.ItemViewHolder reads. */
    public CustomTextView getLabel() {
        return labelText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
