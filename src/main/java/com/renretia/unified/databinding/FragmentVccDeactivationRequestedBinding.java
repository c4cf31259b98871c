/*
 * Binds the deactivation-requested layout, whose one required child is a CustomButton. inflate
 * inflates the layout without attaching it, adds it to the parent only on request, and then passes
 * the root to bind. bind finds the button by id and builds the binding.
 */
package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_vcc_deactivation_requested */
public final class FragmentVccDeactivationRequestedBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomButton button;

    public FragmentVccDeactivationRequestedBinding(LinearLayout rootView, CustomButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentVccDeactivationRequestedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the view is added only once, by the explicit addView below. If
        // attachToParent is true and parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_vcc_deactivation_requested, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static FragmentVccDeactivationRequestedBinding bind(View root) {
        CustomButton button = ViewBindings.findChildViewById(root, R.id.button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button));
        }
        // The cast assumes the layout root is a LinearLayout. Another root type throws
        // ClassCastException here.
        return new FragmentVccDeactivationRequestedBinding((LinearLayout) root, button);
    }
}
