/*
 * Binds the options sheet's close text and three option texts under a LinearLayout root. The
 * one-argument inflate delegates with no parent, and the three-argument one inflates the layout,
 * attaches it only on request and passes the root to bind. bind finds each child by id in a fixed
 * order. Because the constructor is private, every instance holds all four views, and a missing
 * view ends binding with a NullPointerException naming its resource.
 */
package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout vcc_more_dialog, the vehicle wallet options sheet.
 */
public final class VccMoreDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView closeButton;

  @NonNull
  public final CustomTextView option1Button;

  @NonNull
  public final CustomTextView option2Button;

  @NonNull
  public final CustomTextView option3Button;

  private VccMoreDialogBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView closeButton, @NonNull CustomTextView option1Button, @NonNull CustomTextView option2Button, @NonNull CustomTextView option3Button) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.option1Button = option1Button;
    this.option2Button = option2Button;
    this.option3Button = option3Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are not turned into layout parameters and
   * nothing is attached.
   */
  @NonNull
  public static VccMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VccMoreDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vcc_more_dialog, parent, false);
    // Needs a non-null parent whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VccMoreDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup. For example, when option2Button is missing, the break leaves
    // id at R.id.option2Button and option3Button is never searched.
    missingId: {
      id = R.id.closeButton;
      CustomTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.option1Button;
      CustomTextView option1Button = ViewBindings.findChildViewById(rootView, id);
      if (option1Button == null) {
        break missingId;
      }

      id = R.id.option2Button;
      CustomTextView option2Button = ViewBindings.findChildViewById(rootView, id);
      if (option2Button == null) {
        break missingId;
      }

      id = R.id.option3Button;
      CustomTextView option3Button = ViewBindings.findChildViewById(rootView, id);
      if (option3Button == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new VccMoreDialogBinding((LinearLayout) rootView, closeButton, option1Button, option2Button, option3Button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
