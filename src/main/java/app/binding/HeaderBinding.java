/*
 * Binds header layouts that share one class across several variants, storing their views in
 * generic fields whose meaning depends on which constructor filled them. The variant number picks
 * the cast that getRoot applies. The typed getters cast the same generic fields, so each getter
 * works only on a binding whose constructor stored a matching type there. bind is the only lookup
 * path here: it finds three children in a ConstraintLayout root and builds variant 1.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;


public final class HeaderBinding implements ViewBinding {
    // Which of the layouts sharing this binding class was bound.
    public final int variant;
    /**
     * Typed as Object because the constructors put different kinds of values here. The first and
     * third store an ImageView, while the second stores whatever object it is passed.
     */
    public final Object accessory;
    public final ViewGroup rootLayout;
    public final View container;
    public final TextView primaryText;
    public final View secondaryView;

    /**
     * Lets the caller choose the variant. The image goes to accessory, the first text to
     * primaryText and the second to secondaryView.
     */
    public HeaderBinding(ViewGroup viewGroup, ImageView imageView, View view, CustomTextView customTextView, CustomTextView customTextView2, int i) {
        this.variant = i;
        this.rootLayout = viewGroup;
        this.accessory = imageView;
        this.container = view;
        this.primaryText = customTextView;
        this.secondaryView = customTextView2;
    }

    public static HeaderBinding bind(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i tracks the lookup in progress. If both text views exist but the image is missing, the
        // exception names 2131296725.
        int i = 2131296651;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296651);
        if (textView != null) {
            i = 2131296652;
            TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296652);
            if (textView2 != null) {
                i = 2131296725;
                ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296725);
                if (imageView != null) {
                    // The root is passed twice, so in this variant container and rootLayout are
                    // the same ConstraintLayout.
                    return new HeaderBinding(constraintLayout, constraintLayout, textView, textView2, imageView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /*
     * Names PrepaidHistoryFragment reads on the card header of the prepaid history (variant 3,
     * prepaid2.PrepaidHistoryInflater): titleText the card name (id title), subtitleText the card
     * number (tv_card_label), divider the balance (tv_history_label_3), iconView the status icon.
     */
    public final TextView getTitleText() {
        // Casts without checking, so this throws ClassCastException unless the constructor that
        // was used placed a TextView in container.
        return (TextView) this.container;
    }

    public final TextView getSubtitleText() {
        return this.primaryText;
    }

    public final TextView getDivider() {
        return (TextView) this.secondaryView;
    }

    public final ImageView getIconView() {
        return (ImageView) this.accessory;
    }

    @Override
    public final View getRoot() {
        // The cast must match the root's real class. Variant 0 expects a FrameLayout, 1 and 5 a
        // ConstraintLayout, 2 to 4 a RelativeLayout, and any other number a LinearLayout; a
        // mismatch throws ClassCastException.
        switch (this.variant) {
            case 0:
                return (FrameLayout) this.rootLayout;
            case 1:
                return (ConstraintLayout) this.rootLayout;
            case 2:
                return (RelativeLayout) this.rootLayout;
            case 3:
                return (RelativeLayout) this.rootLayout;
            case 4:
                return (RelativeLayout) this.rootLayout;
            case 5:
                return (ConstraintLayout) this.rootLayout;
            default:
                return (LinearLayout) this.rootLayout;
        }
    }

    /**
     * In this form primaryText receives a CustomButton, which the field's TextView type accepts,
     * and container receives a second ViewGroup.
     */
    public HeaderBinding(ViewGroup viewGroup, CustomButton customButton, ViewGroup viewGroup2, Object obj, View view, int i) {
        this.variant = i;
        this.rootLayout = viewGroup;
        this.primaryText = customButton;
        this.container = viewGroup2;
        this.accessory = obj;
        this.secondaryView = view;
    }

    /**
     * Always sets variant 1, matching the ConstraintLayout cast in getRoot's case 1.
     */
    public HeaderBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, ImageView imageView) {
        this.variant = 1;
        this.rootLayout = constraintLayout;
        this.container = constraintLayout2;
        this.primaryText = textView;
        this.secondaryView = textView2;
        this.accessory = imageView;
    }
}
