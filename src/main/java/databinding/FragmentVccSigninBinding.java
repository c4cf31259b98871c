/*
 * Holds the views of the sign-in layout: username and password fields, a next button, two "forgot"
 * links and a toolbar under a ConstraintLayout root. They are passed in already found, stored in
 * final fields, and getRoot returns the root.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_vcc_signin */
public final class FragmentVccSigninBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton buttonNext;

  /**
   * The password field is a Material TextInputEditText, while the username field is a
   * CustomEditText, so the two fields offer different APIs.
   */
  @NonNull
  public final TextInputEditText edittextPassword;

  @NonNull
  public final CustomEditText edittextUsername;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvForgotPassword;

  @NonNull
  public final CustomTextView tvForgotUsername;

  /**
   * Stores the seven views by position without checks. tvForgotPassword and tvForgotUsername have
   * the same type, so swapping them gives no error.
   */
  public FragmentVccSigninBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton buttonNext, @NonNull TextInputEditText edittextPassword, @NonNull CustomEditText edittextUsername, @NonNull Toolbar toolbar, @NonNull CustomTextView tvForgotPassword, @NonNull CustomTextView tvForgotUsername) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.edittextPassword = edittextPassword;
    this.edittextUsername = edittextUsername;
    this.toolbar = toolbar;
    this.tvForgotPassword = tvForgotPassword;
    this.tvForgotUsername = tvForgotUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
