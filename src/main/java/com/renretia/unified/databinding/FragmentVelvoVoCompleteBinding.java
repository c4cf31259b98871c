/*
 * Holds seven views of a setup-complete layout, including the RelativeLayout root, as public final
 * fields. The constructor sets them once from views the caller has already found. This class has
 * no inflate or bind method.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_vcc_setup_complete */
public final class FragmentVelvoVoCompleteBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final CustomButton button_main;
    public final LinearLayout ll_card_details;
    public final LinearLayout ll2;
    public final LinearLayout ll_set_psw;
    public final RelativeLayout rl1;
    public final CustomTextView tv_i_1_1;

    /**
     * No argument is checked for null, so whatever the caller passes, including null, is what
     * later code reads from these fields.
     */
    public FragmentVelvoVoCompleteBinding(RelativeLayout rootView, CustomButton button_main, LinearLayout ll_card_details, LinearLayout ll2, LinearLayout ll_set_psw, RelativeLayout rl1, CustomTextView tv_i_1_1) {
        this.rootView = rootView;
        this.button_main = button_main;
        this.ll_card_details = ll_card_details;
        this.ll2 = ll2;
        this.ll_set_psw = ll_set_psw;
        this.rl1 = rl1;
        this.tv_i_1_1 = tv_i_1_1;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
