/*
 * Keeps the feedback form's root, send button, comment field and one text view as final fields.
 * The constructor stores them as given, and nothing here reads the comment's text.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout feedback_submit_dialog */
public final class FeedbackSubmitDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton buttonSend;

  @NonNull
  public final CustomEditText inputFeedbackComment;

  /**
   * Typed as CustomTextView, so only text-view methods apply to it.
   */
  @NonNull
  public final CustomTextView textInputLayout;

  public FeedbackSubmitDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton buttonSend, @NonNull CustomEditText inputFeedbackComment, @NonNull CustomTextView textInputLayout) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.inputFeedbackComment = inputFeedbackComment;
    this.textInputLayout = textInputLayout;
  }

  /**
   * Returns the root as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
