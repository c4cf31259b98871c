/*
 * Inflates fragment_prepaid_top_up_amount and binds its six child views through one loop over an
 * id table, instead of one block per view. The id order in inflate must match the indexes the
 * constructor reads, so reordering one array without the other breaks the casts. A missing view
 * stops the loop with a NullPointerException that names it, so any binding that is built has every
 * field set.
 */
package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_prepaid_top_up_amount: the prepaid top-up amount choices, the typed amount,
 * the fee note and Next.
 */
public final class FragmentPrepaidTopUpAmountBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomButton btnNext;
    public final CustomEditText edtAmount;
    public final ImageView imgInfo;
    public final RadioGroup rgAmount;
    public final Toolbar toolbar;
    public final CustomTextView tvFeeNote;

    /**
     * Private, so inflate is the only way to build one; views must hold six entries in the id
     * order used by inflate.
     */
    private FragmentPrepaidTopUpAmountBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.btnNext = (CustomButton) views[0];
        this.edtAmount = (CustomEditText) views[1];
        this.imgInfo = (ImageView) views[2];
        this.rgAmount = (RadioGroup) views[3];
        this.toolbar = (Toolbar) views[4];
        this.tvFeeNote = (CustomTextView) views[5];
    }

    /** Inflates the layout; the first view missing from it is named in the exception. */
    public static FragmentPrepaidTopUpAmountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so root is the layout's own root; attaching happens below only if
        // asked.
        View root = inflater.inflate(R.layout.fragment_prepaid_top_up_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Position i in ids fills views[i]; e.g. R.id.img_info at index 2 becomes imgInfo.
        int[] ids = {R.id.btnNext, R.id.edtAmount, R.id.img_info, R.id.rgAmount, R.id.toolbar, R.id.tvFeeNote};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a LinearLayout, or this cast fails.
        return new FragmentPrepaidTopUpAmountBinding((LinearLayout) root, views);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /** The screen's root, over which the fee info popup (the info icon's) is laid (ClickHandler kind 12). */
    public View getInfoAnchor() {
        // Returns the same object as getRoot, typed as a plain View.
        return rootView;
    }
}
