/*
 * Holds the views of confirm_delete_notification_dialog under a ConstraintLayout root. The confirm
 * control is a CustomButton, while the cancel control is a plain ImageView, so button-only
 * CustomButton calls exist only on btnOk.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * View binding of layout confirm_delete_notification_dialog, as ConfirmDeleteNotificationDialogInflater builds it.
 */
public final class ConfirmDeleteNotificationDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnOk;

  @NonNull
  public final ImageView btnCancel;

  /**
   * The three references are stored as passed, and no lookup or check happens here.
   */
  public ConfirmDeleteNotificationDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton btnOk, @NonNull ImageView btnCancel) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
