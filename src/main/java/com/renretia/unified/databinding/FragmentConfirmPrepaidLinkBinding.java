/*
 * Holds the views of the prepaid link confirmation screen: the confirm button, the status and card
 * layouts, the balance value and its label, the card number and the status text. The constructor
 * stores each one as given, with no lookup and no check, so callers must pass views from one
 * inflated layout.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_confirm_prepaid_link: the views that ConfirmPrepaidLinkBindingInflater looks up and keeps.
 */
public final class FragmentConfirmPrepaidLinkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton confirmButton;

  /**
   * statusLayout and cardLayout are kept as containers apart from the text views, so each can be
   * shown or hidden as a whole.
   */
  @NonNull
  public final RelativeLayout statusLayout;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final CustomTextView balanceText;

  @NonNull
  public final CustomTextView balanceLabel;

  @NonNull
  public final CustomTextView cardNumberText;

  @NonNull
  public final CustomTextView statusText;

  public FragmentConfirmPrepaidLinkBinding(@NonNull LinearLayout rootView, @NonNull CustomButton confirmButton, @NonNull RelativeLayout statusLayout, @NonNull RelativeLayout cardLayout, @NonNull CustomTextView balanceText, @NonNull CustomTextView balanceLabel, @NonNull CustomTextView cardNumberText, @NonNull CustomTextView statusText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.statusLayout = statusLayout;
    this.cardLayout = cardLayout;
    this.balanceText = balanceText;
    this.balanceLabel = balanceLabel;
    this.cardNumberText = cardNumberText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, matching the root type the constructor takes.
    return rootView;
  }
}
