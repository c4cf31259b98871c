/*
 * Inflates fragment_prepaid_top_up_confirm and binds its amount text, back and confirm buttons,
 * toolbar, total and the nested card detail. bind checks the children in a fixed order inside a
 * labeled block: each lookup sets id first, and a missing view breaks out of the block. The code
 * after the block then builds one exception message from the id that was set last. The constructor
 * is private, so inflate and bind are the only ways to get an instance.
 */
package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.DetailCardBinding;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_top_up_confirm, the prepaid top-up confirmation
 * (PrepaidVelneRaFragment): amount, the card it goes to, the total, back and confirm.
 */
public final class FragmentPrepaidVelneRaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView amountText;

  @NonNull
  public final CustomButton backButton;

  @NonNull
  public final DetailCardBinding cardDetail;

  @NonNull
  public final CustomButton confirmButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView totalAmount;

  private FragmentPrepaidVelneRaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView amountText, @NonNull CustomButton backButton,
      @NonNull DetailCardBinding cardDetail, @NonNull CustomButton confirmButton,
      @NonNull Toolbar toolbar, @NonNull CustomTextView totalAmount) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.backButton = backButton;
    this.cardDetail = cardDetail;
    this.confirmButton = confirmButton;
    this.toolbar = toolbar;
    this.totalAmount = totalAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepaidVelneRaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout root, not the parent; attaching is done in
    // the next step instead.
    View root = inflater.inflate(R.layout.fragment_prepaid_top_up_confirm, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepaidVelneRaBinding bind(@NonNull View rootView) {
    int id;
    // A complete pass returns from inside this block, so reaching the code after it always means a
    // view was missing.
    missingId: {
      id = R.id.amountText;
      CustomTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.backButton;
      CustomButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // cardDetail is looked up as a plain View and then bound into its own DetailCardBinding,
      // whose views are reached through the cardDetail field.
      id = R.id.cardDetail;
      View cardDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardDetail == null) {
        break missingId;
      }
      DetailCardBinding cardDetailBinding = DetailCardBinding.bind(cardDetail);

      id = R.id.confirmButton;
      CustomButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      CustomTextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentPrepaidVelneRaBinding((ConstraintLayout) rootView, amountText, backButton,
          cardDetailBinding, confirmButton, toolbar, totalAmount);
    }
    // E.g. if confirmButton is absent, id was last set to R.id.confirmButton, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
