/*
 * Holds a tutorial page's image, title and message views under a ConstraintLayout root. The public
 * constructor stores them unchanged, and getRoot returns the root.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout tutorial_view_pager, as TutorialViewPagerBindingInflater builds it.
 */
public final class TutorialViewPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final CustomTextView message;

  @NonNull
  public final CustomTextView title;

  /**
   * message and title have the same type, so only their order here keeps each text in its own
   * view. No argument is checked for null.
   */
  public TutorialViewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img, @NonNull CustomTextView message, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.img = img;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
