/*
 * Holds the root, the done button and the not-now text of the biometric screen; the constructor
 * only stores them.
 */
package com.renretia.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_biometric */
public final class FragmentBiometricBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnDone;

  @NonNull
  public final CustomTextView tvNotNow;

  public FragmentBiometricBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton btnDone, @NonNull CustomTextView tvNotNow) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.tvNotNow = tvNotNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The covariant ConstraintLayout return lets callers use the root without a cast.
    return rootView;
  }
}
