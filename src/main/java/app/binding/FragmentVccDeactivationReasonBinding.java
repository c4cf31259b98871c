/*
 * Keeps the views of the screen where a deactivation reason is typed: the reason field, a confirm
 * button, a label and the toolbar. The constructor only stores the references it is given, and
 * getRoot returns the ConstraintLayout at the top.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_vcc_deactivation_reason */
public final class FragmentVccDeactivationReasonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton confirmButton;

  @NonNull
  public final CustomEditText etReason;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView deactivateVccLabel;

  /**
   * Each argument is kept as is, so the caller must find the views first.
   */
  public FragmentVccDeactivationReasonBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton confirmButton, @NonNull CustomEditText etReason, @NonNull Toolbar toolbar, @NonNull CustomTextView deactivateVccLabel) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.etReason = etReason;
    this.toolbar = toolbar;
    this.deactivateVccLabel = deactivateVccLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
