/*
 * Binds one active-vehicle row: a status icon, a vehicle number text and a status description
 * under a LinearLayout root. inflate inflates the row layout and hands its root to bind. bind
 * looks up the three children in order and fails on the first missing one, so a binding built
 * through bind always holds all three views.
 */
package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout layout_active_vehicle_item */
public final class LayoutActiveVehicleItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView statusIcon;
    public final CustomTextView vehicleNo;
    public final CustomTextView statusDesc;

    public LayoutActiveVehicleItemBinding(LinearLayout rootView, ImageView statusIcon, CustomTextView vehicleNo, CustomTextView statusDesc) {
        this.rootView = rootView;
        this.statusIcon = statusIcon;
        this.vehicleNo = vehicleNo;
        this.statusDesc = statusDesc;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutActiveVehicleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout parameters that match
        // the parent's type while leaving it unattached. The view is added to the parent only when
        // attachToParent asks for it, and then parent must be non-null.
        View root = inflater.inflate(R.layout.layout_active_vehicle_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view that the layout lacks. */
    public static LayoutActiveVehicleItemBinding bind(View root) {
        // The lookups run in the order statusIcon, vehicleNo, statusDesc. So a layout lacking both
        // statusIcon and statusDesc reports only statusIcon, and statusDesc is never searched.
        ImageView statusIcon = ViewBindings.findChildViewById(root, R.id.statusIcon);
        if (statusIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.statusIcon));
        }
        CustomTextView vehicleNo = ViewBindings.findChildViewById(root, R.id.vehicleNo);
        if (vehicleNo == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.vehicleNo));
        }
        CustomTextView statusDesc = ViewBindings.findChildViewById(root, R.id.statusDesc);
        if (statusDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.statusDesc));
        }
        // The cast assumes the row's root is a LinearLayout. Any other root type throws
        // ClassCastException here.
        return new LayoutActiveVehicleItemBinding((LinearLayout) root, statusIcon, vehicleNo, statusDesc);
    }
}
