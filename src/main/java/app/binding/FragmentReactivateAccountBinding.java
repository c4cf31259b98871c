/*
 * Keeps the views of the account reactivation screen: an account field and button, a code field
 * and button, an error label for each, an overlay and a content layout. Ten views come in through
 * the constructor. The title is then found in the root's tree, which makes it the only view this
 * class looks up itself.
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

/** View binding for layout fragment_reactivate_account */
public final class FragmentReactivateAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton codeButton;

  @NonNull
  public final CustomButton accountButton;

  @NonNull
  public final CustomEditText codeInput;

  @NonNull
  public final CustomEditText accountInput;

  /**
   * Besides the root, two ConstraintLayouts are kept: this one and contentLayout.
   */
  @NonNull
  public final ConstraintLayout overlayView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView detailsError;

  @NonNull
  public final CustomTextView otpError;

  /** The screen title (tv_title), focused when the overlay comes up on back (MainActivity). */
  @NonNull
  public final CustomTextView titleView;

  /**
   * Takes the ten views that were already found; the title is not among the arguments.
   */
  public FragmentReactivateAccountBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton codeButton, @NonNull CustomButton accountButton, @NonNull CustomEditText codeInput, @NonNull CustomEditText accountInput, @NonNull ConstraintLayout overlayView, @NonNull ConstraintLayout contentLayout, @NonNull Toolbar toolbar, @NonNull CustomTextView detailsError, @NonNull CustomTextView otpError) {
    this.rootView = rootView;
    this.codeButton = codeButton;
    this.accountButton = accountButton;
    this.codeInput = codeInput;
    this.accountInput = accountInput;
    this.overlayView = overlayView;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.detailsError = detailsError;
    this.otpError = otpError;
    // The inflater checks tv_title but does not pass it; it is read from the root here.
    this.titleView = rootView.findViewById(2131297618);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
