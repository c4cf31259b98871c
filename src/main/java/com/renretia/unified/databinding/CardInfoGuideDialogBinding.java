/*
 * Inflates card_info_guide_dialog and binds its image, title, guide text and button into one
 * object, so screens do not repeat the view lookups. inflate always inflates unattached, adds the
 * root to the parent only on request, then hands that root to bind. bind checks the four children
 * in a fixed order and casts the root to LinearLayout.
 */
package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout card_info_guide_dialog */
public final class CardInfoGuideDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView guideText;

  @NonNull
  public final CustomButton button;

  public CardInfoGuideDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull CustomTextView titleText, @NonNull CustomTextView guideText, @NonNull CustomButton button) {
    this.rootView = rootView;
    this.image = image;
    this.titleText = titleText;
    this.guideText = guideText;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInfoGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs; attaching is done in the next step instead.
    View root = inflater.inflate(com.renretia.unified.R.layout.card_info_guide_dialog, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, since addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up every child view; the first one missing is reported by its resource name. */
  @NonNull
  public static CardInfoGuideDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the exception can name the view that failed; e.g. if
    // title_text is absent, image passes and the message carries title_text's resource name.
    int id;
    id = com.renretia.unified.R.id.image;
    ImageView image = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.title_text;
    CustomTextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.guide_text;
    CustomTextView guideText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (guideText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.button;
    CustomButton button = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new CardInfoGuideDialogBinding((LinearLayout) rootView, image, titleText, guideText, button);
  }
}
