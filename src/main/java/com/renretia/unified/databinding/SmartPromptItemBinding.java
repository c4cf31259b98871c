/*
 * Holds one smart-prompt item: an icon and four text views under a ConstraintLayout root. The
 * public constructor stores them once as final fields, and getRoot returns the root.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout smart_prompt_item (2131493244), as SmartPromptBindingInflater builds it.
 */
public final class SmartPromptItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  @NonNull
  public final CustomTextView thirdText;

  @NonNull
  public final CustomTextView fourthText;

  /**
   * Arguments are stored in parameter order with no null check. Swapping two of the four
   * CustomTextView arguments still compiles, but puts each text in the wrong view.
   */
  public SmartPromptItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull CustomTextView firstText, @NonNull CustomTextView secondText, @NonNull CustomTextView thirdText, @NonNull CustomTextView fourthText) {
    this.rootView = rootView;
    this.icon = icon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
