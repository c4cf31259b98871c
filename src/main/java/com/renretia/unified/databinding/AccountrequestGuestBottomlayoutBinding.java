/*
 * Holds the sheet's root ConstraintLayout and its three CustomButtons exactly as they are handed
 * to the constructor. The class does no view lookup or null check of its own, so the caller must
 * pass views taken from one inflated layout.
 */
package com.renretia.unified.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;

/**
 * Views of R.layout.accountrequest_guest_bottomlayout (the guest sheet of NfcFragment, built by
 * app.base.dialog.GuestBottomBindingFactory): its three buttons.
 */
public final class AccountrequestGuestBottomlayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton firstButton;
    public final CustomButton secondButton;
    public final CustomButton thirdButton;

    public AccountrequestGuestBottomlayoutBinding(ConstraintLayout rootView, CustomButton firstButton, CustomButton secondButton, CustomButton thirdButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public View getRoot() {
        // Returns the same root the constructor received, the view to place in a dialog or
        // container.
        return rootView;
    }
}
