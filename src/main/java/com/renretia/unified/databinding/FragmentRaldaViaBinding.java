/*
 * Inflates fragment_forgot_user_id and binds its toolbar, two text inputs, error text and submit
 * button. inflate inflates unattached, adds the root to the parent only on request, and passes the
 * root to bind. bind looks the views up one by one and throws on the first one missing. The field
 * names differ from the resource ids, so code that searches by id should map them here: firstInput
 * is edit_full_name, secondInput is edit_mobile_number, errorText is tv_error and submitButton is
 * btn_submit.
 */
package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_forgot_user_id */
public final class FragmentRaldaViaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomEditText firstInput;

  @NonNull
  public final CustomEditText secondInput;

  @NonNull
  public final CustomTextView errorText;

  @NonNull
  public final CustomButton submitButton;

  public FragmentRaldaViaBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull CustomEditText firstInput, @NonNull CustomEditText secondInput, @NonNull CustomTextView errorText, @NonNull CustomButton submitButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.errorText = errorText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose five views are all present, or throws.
   */
  @NonNull
  public static FragmentRaldaViaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // expects.
    View root = inflater.inflate(com.renretia.unified.R.layout.fragment_forgot_user_id, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up every child view; the first one missing is reported by its resource name. */
  @NonNull
  public static FragmentRaldaViaBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the exception names the view that failed; e.g. if tv_error
    // is missing, the toolbar and both inputs pass and the message carries tv_error's resource
    // name.
    int id;
    id = com.renretia.unified.R.id.toolbar;
    Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.edit_full_name;
    CustomEditText firstInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (firstInput == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.edit_mobile_number;
    CustomEditText secondInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (secondInput == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.tv_error;
    CustomTextView errorText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (errorText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.btn_submit;
    CustomButton submitButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (submitButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new FragmentRaldaViaBinding((LinearLayout) rootView, toolbar, firstInput, secondInput, errorText, submitButton);
  }
}
