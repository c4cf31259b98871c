/*
 * Holds the views of a user permissions screen in final fields set once by the constructor: seven
 * toggle buttons, an inner ConstraintLayout and a toolbar.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout fragment_user_permissions */
public final class PermissionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The seven toggles are named only by position, button then button1 to button6, so which toggle
   * is which depends on the caller's argument order.
   */
  @NonNull
  public final ToggleButton button;

  @NonNull
  public final ToggleButton button1;

  @NonNull
  public final ToggleButton button2;

  @NonNull
  public final ToggleButton button3;

  @NonNull
  public final ToggleButton button4;

  @NonNull
  public final ToggleButton button5;

  @NonNull
  public final ToggleButton button6;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Seven ToggleButton parameters in a row share one type, so a misordered call compiles and only
   * shows at runtime as toggles tied to the wrong setting.
   */
  public PermissionsBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton button, @NonNull ToggleButton button1, @NonNull ToggleButton button2, @NonNull ToggleButton button3, @NonNull ToggleButton button4, @NonNull ToggleButton button5, @NonNull ToggleButton button6, @NonNull ConstraintLayout layout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.layout = layout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
