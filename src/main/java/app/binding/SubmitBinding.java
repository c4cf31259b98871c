/*
 * Holds sixteen views of submit_layout and its LinearLayout root. inflate creates the root,
 * optionally adds it to the parent, then looks up each id in a fixed array, failing on the first
 * missing one; the found views go as an array to the private constructor, which casts each by
 * position. The array order and the constructor's indices are the only link between them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binding of submit_layout: pick a stored card, then enter and apply a promo or referral code.
 */
public final class SubmitBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomButton btApply;
    public final CustomButton btSubmit;
    public final CustomEditText etPromoCode;
    public final CustomEditText etReferralCode;
    public final FrameLayout flClosePopup;
    public final ImageView ivCardIcon;
    public final ImageView ivPromoCodeValid;
    public final ImageView ivReferral;
    public final ImageView ivReferralText;
    public final ImageView ivVirtualCard;
    public final RadioGroup rgThreshold;
    public final Toolbar toolbar;
    public final CustomTextView tvCardNumber;
    public final CustomTextView tvChangeCard;
    public final CustomTextView tvPromoCodeDesc;
    public final CustomTextView tvVirtualCardDesc;

    /**
     * Index i holds the view found for the i-th id in inflate: 0 is btApply, 11 is toolbar, 15 is
     * tvVirtualCardDesc. A view of the wrong type at an index throws ClassCastException, so adding
     * or moving a view means changing both lists together.
     */
    private SubmitBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.btApply = (CustomButton) views[0];
        this.btSubmit = (CustomButton) views[1];
        this.etPromoCode = (CustomEditText) views[2];
        this.etReferralCode = (CustomEditText) views[3];
        this.flClosePopup = (FrameLayout) views[4];
        this.ivCardIcon = (ImageView) views[5];
        this.ivPromoCodeValid = (ImageView) views[6];
        this.ivReferral = (ImageView) views[7];
        this.ivReferralText = (ImageView) views[8];
        this.ivVirtualCard = (ImageView) views[9];
        this.rgThreshold = (RadioGroup) views[10];
        this.toolbar = (Toolbar) views[11];
        this.tvCardNumber = (CustomTextView) views[12];
        this.tvChangeCard = (CustomTextView) views[13];
        this.tvPromoCodeDesc = (CustomTextView) views[14];
        this.tvVirtualCardDesc = (CustomTextView) views[15];
    }

    /** Inflates submit_layout; the first view missing from it is named in the exception. */
    public static SubmitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false gives the root layout params from the
        // parent without attaching it; the manual addView below then attaches only on request, so
        // parent must not be null then.
        View root = inflater.inflate(R.layout.submit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int[] ids = {R.id.btApply, R.id.btSubmit, R.id.etPromoCode, R.id.etReferralCode, R.id.flClosePopup,
                R.id.ivCardIcon, R.id.ivPromoCodeValid, R.id.ivReferral, R.id.ivReferralText, R.id.ivVirtualCard,
                R.id.rgThreshold, R.id.toolbar, R.id.tvCardNumber, R.id.tvChangeCard, R.id.tvPromoCodeDesc,
                R.id.tvVirtualCardDesc};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop stops at the first missing id in array order, so with etPromoCode and
            // etReferralCode both absent only etPromoCode is named; getResourceName yields the
            // full name in package:type/entry form.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a LinearLayout or this cast throws.
        return new SubmitBinding((LinearLayout) root, views);
    }

    /** The fees info icon, which the fees popup (ActionClickListener mode 0) points at. */
    public View getViewPopupAnchor() {
        return this.ivVirtualCard;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
