/*
 * Keeps the views of a card input dialog as final fields: confirm and close buttons, a card-type
 * input layout, a CVV edit text, and an ExpDateEditText with its own wrapper layout. The
 * constructor stores them as passed, and getRoot returns the FrameLayout root.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextInputEditText;
import com.renretia.unified.nets.customview.CustomTextInputLayout;
import com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText;

/**
 * Binding of nfp_sof_cc_input_dialog: CVV and expiry of a stored card.
 */
public final class NfpSofCcInputDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final CustomButton confirmBtn;
    public final CustomTextInputLayout cardTypeEt;
    public final CustomTextInputEditText cvvInputEt;
    public final ExpDateEditText expDateEt;
    public final CustomTextInputLayout expDateWrapper;
    public final ImageButton imageClose;

    /**
     * expDateEt and expDateWrapper are separate arguments, so the caller must pass both the edit
     * text and its wrapper. Nothing here checks that one contains the other, or that any argument
     * is non-null.
     */
    public NfpSofCcInputDialogBinding(FrameLayout rootView, CustomButton confirmBtn, CustomTextInputLayout cardTypeEt, CustomTextInputEditText cvvInputEt, ExpDateEditText expDateEt, CustomTextInputLayout expDateWrapper, ImageButton imageClose) {
        this.rootView = rootView;
        this.confirmBtn = confirmBtn;
        this.cardTypeEt = cardTypeEt;
        this.cvvInputEt = cvvInputEt;
        this.expDateEt = expDateEt;
        this.expDateWrapper = expDateWrapper;
        this.imageClose = imageClose;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
