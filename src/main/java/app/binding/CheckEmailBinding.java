/*
 * Holds the views of fragment_check_email: a LinearLayout root, one CustomButton and a toolbar.
 * The constructor stores all three unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/** View binding for layout fragment_check_email */
public final class CheckEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final Toolbar toolbar;

  public CheckEmailBinding(@NonNull LinearLayout rootView, @NonNull CustomButton button, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.toolbar = toolbar;
  }

  /**
   * getRoot returns the same LinearLayout passed to the constructor, typed as LinearLayout so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
