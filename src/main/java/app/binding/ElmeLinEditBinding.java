/*
 * Holds references to fourteen views of one RelativeLayout-rooted layout, the root included, such
 * as a threshold RadioGroup, a content FrameLayout, several card images and labels. All of them
 * are supplied at once by the constructor and never reassigned, so a binding stays tied to the
 * single view hierarchy it was built from. getRoot returns that hierarchy's RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_auto_topup_edit, the auto top-up edit screen.
 */
public final class ElmeLinEditBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final CustomButton btSubmit;
    /**
     * A plain View with no narrower type, so it offers only the base View API.
     */
    public final View customSpace;
    public final FrameLayout flContent;
    public final ConstraintLayout headingContainer;
    public final ImageView ivCardArrow;
    public final ImageView ivCardLogo;
    public final ImageView ivCardIcon;
    public final ImageView ivVirtualCard;
    /**
     * The checked option lives in this group's own state; the binding keeps no copy of the
     * selection.
     */
    public final RadioGroup rgThreshold;
    public final Toolbar toolbar;
    public final CustomTextView tvCardNumber;
    public final CustomTextView tvChangeCard;
    public final CustomTextView tvVirtualCardDesc;

    /**
     * Arguments must follow this exact order. Several of them share the ImageView or
     * CustomTextView type, so swapping two of those still compiles but points a field at the wrong
     * view.
     */
    public ElmeLinEditBinding(RelativeLayout rootView, CustomButton btSubmit, View customSpace, FrameLayout flContent, ConstraintLayout headingContainer, ImageView ivCardArrow, ImageView ivCardLogo, ImageView ivCardIcon, ImageView ivVirtualCard, RadioGroup rgThreshold, Toolbar toolbar, CustomTextView tvCardNumber, CustomTextView tvChangeCard, CustomTextView tvVirtualCardDesc) {
        this.rootView = rootView;
        this.btSubmit = btSubmit;
        this.customSpace = customSpace;
        this.flContent = flContent;
        this.headingContainer = headingContainer;
        this.ivCardArrow = ivCardArrow;
        this.ivCardLogo = ivCardLogo;
        this.ivCardIcon = ivCardIcon;
        this.ivVirtualCard = ivVirtualCard;
        this.rgThreshold = rgThreshold;
        this.toolbar = toolbar;
        this.tvCardNumber = tvCardNumber;
        this.tvChangeCard = tvChangeCard;
        this.tvVirtualCardDesc = tvVirtualCardDesc;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
