/*
 * Keeps the root, the two buttons and the toolbar of the deletion success screen, all stored by
 * the constructor as given, without checks.
 */
package com.renretia.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/** View binding for layout fragment_acc_delete_success */
public final class FragmentAccDeleteSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton secondaryButton;

  @NonNull
  public final CustomButton primaryButton;

  @NonNull
  public final Toolbar toolbar;

  public FragmentAccDeleteSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton secondaryButton, @NonNull CustomButton primaryButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to the constructor, typed as ConstraintLayout so callers need no
    // cast.
    return rootView;
  }
}
