/*
 * Holds the views of fragment_user_permissions_anonymous: a LinearLayout root, one ToggleButton
 * stored as button3, and a toolbar. All three are final and are set once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** View binding for layout fragment_user_permissions_anonymous */
public final class AnonymousPermissionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ToggleButton button3;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The arguments are stored as given, and getRoot returns the first one.
   */
  public AnonymousPermissionsBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton button3, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button3 = button3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
