/*
 * Holds the LinearLayout root of a dialog and six text views given to the constructor: four
 * numbered options plus tvCancel and tvClose. No view is looked up here, and getRoot returns the
 * root as a LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout prepaid_more_dialog: the views that PrepaidMoreDialogBindingInflater looks up and keeps.
 */
public final class PrepaidMoreDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvClose;

  @NonNull
  public final CustomTextView tvOption1;

  @NonNull
  public final CustomTextView tvOption2;

  @NonNull
  public final CustomTextView tvOption3;

  @NonNull
  public final CustomTextView tvOption4;

  /**
   * All six text arguments share one type, so the order tvCancel, tvClose, tvOption1 to tvOption4
   * must be kept; a swap still compiles.
   */
  public PrepaidMoreDialogBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvCancel, @NonNull CustomTextView tvClose, @NonNull CustomTextView tvOption1, @NonNull CustomTextView tvOption2, @NonNull CustomTextView tvOption3, @NonNull CustomTextView tvOption4) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvClose = tvClose;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
    this.tvOption3 = tvOption3;
    this.tvOption4 = tvOption4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
