/*
 * Holds the views of the account-deletion confirmation screen: the root, a slide button, two
 * buttons, a divider, the toolbar, the message text and the content layout. Every view is passed
 * into the constructor and nothing is looked up here. getLayoutConfirm exposes the contentLayout
 * field under a second name, so both names refer to one view.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;
import com.renretia.unified.nets.customview.SlideButton;

/** View binding for layout fragment_acc_delete_confirmation */
public final class FragmentAccDeleteConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final com.renretia.unified.nets.customview.SlideButton slideButton;

  @NonNull
  public final CustomButton firstButton;

  @NonNull
  public final CustomButton secondButton;

  @NonNull
  public final View divider;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView messageText;

  @NonNull
  public final LinearLayout contentLayout;

  public FragmentAccDeleteConfirmationBinding(@NonNull ConstraintLayout rootView, @NonNull com.renretia.unified.nets.customview.SlideButton slideButton, @NonNull CustomButton firstButton, @NonNull CustomButton secondButton, @NonNull View divider, @NonNull Toolbar toolbar, @NonNull CustomTextView messageText, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.slideButton = slideButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.divider = divider;
    this.toolbar = toolbar;
    this.messageText = messageText;
    this.contentLayout = contentLayout;
  }

  /** The confirm layer (MainActivity's back handling reads it as layoutConfirm). */
  @NonNull
  public LinearLayout getLayoutConfirm() {
    // Returns contentLayout itself, so a visibility change made through either name affects the
    // same layer.
    return contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant ConstraintLayout return, so callers need no cast.
    return rootView;
  }
}
