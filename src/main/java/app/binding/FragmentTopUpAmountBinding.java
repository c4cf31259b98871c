package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_top_up_amount, the purse top-up amount screen.
 */
public final class FragmentTopUpAmountBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton submitButton;
    public final View primaryView;
    public final View secondaryView;
    public final CustomEditText amountInput;
    public final ImageView infoIcon;
    public final ImageView feesButton;
    public final RadioGroup radioGroup;
    public final Toolbar toolbar;
    public final CustomTextView faqText;
    public final CustomTextView titleText;
    /** The amount field under its layout name. */
    public final CustomEditText amountEdit;
    /**
     * The footer label (topupTypeLabel3, = faqText) under the name the fees reply writes the
     * waived-cards line to (app.callbacks5.ResponseCallback): the first-commit binding has only the
     * ten views the inflater passes, and of its two labels titleText is the screen's description.
     */
    public final CustomTextView waivedCardsText;

    public FragmentTopUpAmountBinding(ConstraintLayout rootView, CustomButton submitButton, View primaryView, View secondaryView, CustomEditText amountInput, ImageView infoIcon, ImageView feesButton, RadioGroup radioGroup, Toolbar toolbar, CustomTextView faqText, CustomTextView titleText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.amountInput = amountInput;
        this.amountEdit = amountInput;
        this.infoIcon = infoIcon;
        this.feesButton = feesButton;
        this.radioGroup = radioGroup;
        this.toolbar = toolbar;
        this.faqText = faqText;
        this.waivedCardsText = faqText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
