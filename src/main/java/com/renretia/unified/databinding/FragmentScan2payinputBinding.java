/*
 * Wraps the scan-to-pay amount layout so callers get its seven named child views without repeated
 * lookups. Both inflate overloads inflate the layout and pass the root to bind. bind looks up each
 * required child by id in a fixed order and then builds the binding through the private
 * constructor. A missing child ends binding with a NullPointerException that names the first
 * absent id.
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
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_scan2payinput, the scan-to-pay amount screen.
 */
public final class FragmentScan2payinputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText amountInput;

  @NonNull
  public final CustomTextView balanceText;

  @NonNull
  public final CustomTextView cardEndingText;

  @NonNull
  public final CustomButton confirmButton;

  @NonNull
  public final CustomTextView merchantNameText;

  @NonNull
  public final CustomTextView settingsLink;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every instance
   * holds views that bind actually found.
   */
  private FragmentScan2payinputBinding(@NonNull ConstraintLayout rootView, @NonNull CustomEditText amountInput, @NonNull CustomTextView balanceText, @NonNull CustomTextView cardEndingText, @NonNull CustomButton confirmButton, @NonNull CustomTextView merchantNameText, @NonNull CustomTextView settingsLink, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.balanceText = balanceText;
    this.cardEndingText = cardEndingText;
    this.confirmButton = confirmButton;
    this.merchantNameText = merchantNameText;
    this.settingsLink = settingsLink;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's own layout_* attributes are not
   * turned into layout parameters.
   */
  @NonNull
  public static FragmentScan2payinputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScan2payinputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given, so the parent only supplies
    // layout parameters. Attaching is done separately below, so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_scan2payinput, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent. Passing true with a null parent throws a
      // NullPointerException at this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScan2payinputBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so after a break the code below knows which
    // view was missing. For example, if balanceText is absent, id holds R.id.balanceText and the
    // four lookups after it never run.
    missingId: {
      id = R.id.amountInput;
      CustomEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.balanceText;
      CustomTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.cardEndingText;
      CustomTextView cardEndingText = ViewBindings.findChildViewById(rootView, id);
      if (cardEndingText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      CustomButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.merchantNameText;
      CustomTextView merchantNameText = ViewBindings.findChildViewById(rootView, id);
      if (merchantNameText == null) {
        break missingId;
      }

      id = R.id.settingsLink;
      CustomTextView settingsLink = ViewBindings.findChildViewById(rootView, id);
      if (settingsLink == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new FragmentScan2payinputBinding((ConstraintLayout) rootView, amountInput, balanceText, cardEndingText, confirmButton, merchantNameText, settingsLink, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
