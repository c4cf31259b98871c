/*
 * Keeps five views of one LinearLayout-rooted form in public final fields fixed at construction:
 * an edit text, its error label, a submit button and a toolbar, plus the root. getRoot returns the
 * LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_forgot_password */
public final class EmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton btnSubmit;

  @NonNull
  public final CustomEditText editText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A view of its own, apart from editText, so its text and visibility can change without touching
   * the input.
   */
  @NonNull
  public final CustomTextView tvEmailError;

  /**
   * Plain assignment of each argument; nothing is looked up or checked here.
   */
  public EmailBinding(@NonNull LinearLayout rootView, @NonNull CustomButton btnSubmit, @NonNull CustomEditText editText, @NonNull Toolbar toolbar, @NonNull CustomTextView tvEmailError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.editText = editText;
    this.toolbar = toolbar;
    this.tvEmailError = tvEmailError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
