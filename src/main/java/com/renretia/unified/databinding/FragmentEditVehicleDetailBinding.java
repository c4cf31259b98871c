/*
 * Stores the views of the edit vehicle detail screen: the update button, the input field with its
 * label, the toolbar and the header. Values come straight from the constructor with no lookup and
 * no null check, so each field holds whatever the caller passed.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_edit_vehicle_detail */
public final class FragmentEditVehicleDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomButton updateButton;
    public final CustomEditText inputEditText;
    public final Toolbar toolbar;
    public final CustomTextView inputLabelText;
    public final CustomTextView headerText;

    public FragmentEditVehicleDetailBinding(LinearLayout rootView, CustomButton updateButton, CustomEditText inputEditText, Toolbar toolbar, CustomTextView inputLabelText, CustomTextView headerText) {
        this.rootView = rootView;
        this.updateButton = updateButton;
        this.inputEditText = inputEditText;
        this.toolbar = toolbar;
        this.inputLabelText = inputLabelText;
        this.headerText = headerText;
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the stored LinearLayout root; the covariant type spares callers a cast.
        return rootView;
    }
}
