/*
 * Keeps the feedback confirm dialog's root, title text and two buttons as final fields. The
 * constructor sets them once, and this class never looks them up or changes them.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout feedback_confirm_dialog */
public final class FeedbackConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton buttonCancel;

  @NonNull
  public final CustomButton buttonOk;

  @NonNull
  public final CustomTextView title;

  /**
   * The two CustomButton parameters come first, cancel then OK, and swapping them still compiles.
   */
  public FeedbackConfirmDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton buttonCancel, @NonNull CustomButton buttonOk, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.title = title;
  }

  /**
   * Returns the root typed as ConstraintLayout instead of View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
