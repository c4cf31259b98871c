/*
 * Gathers the views of a top-up confirmation screen into final fields set once by the constructor.
 * The home button is held as a whole nested binding rather than as a single view.
 */
package app.binding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_top_up_confirm (purse top-up confirmation, velneRa/VelneRaFragment). */
public final class FragmentVelneRaBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton btnTopUp;
    /**
     * A nested binding, not a view; reach the views behind it through that object.
     */
    public final MultiRootBinding btnHome;
    public final Toolbar toolbar;
    public final CustomTextView txtAmountTopup;
    public final CustomTextView txtSendEmail;
    public final CustomTextView txtTopUpAmount;

    /**
     * Parameters follow the field order. The last three arguments are all CustomTextView, so a
     * swap still compiles but shows text in the wrong place.
     */
    public FragmentVelneRaBinding(ConstraintLayout rootView, CustomButton btnTopUp, MultiRootBinding btnHome, Toolbar toolbar, CustomTextView txtAmountTopup, CustomTextView txtSendEmail, CustomTextView txtTopUpAmount) {
        this.rootView = rootView;
        this.btnTopUp = btnTopUp;
        this.btnHome = btnHome;
        this.toolbar = toolbar;
        this.txtAmountTopup = txtAmountTopup;
        this.txtSendEmail = txtSendEmail;
        this.txtTopUpAmount = txtTopUpAmount;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
