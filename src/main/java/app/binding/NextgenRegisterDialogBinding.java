/*
 * Holds a dialog's root ConstraintLayout and two inner ConstraintLayouts in final fields set once.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout nextgen_register_dialog */
public final class NextgenRegisterDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ConstraintLayout secondLayout;

  /**
   * All three parameters share one type, so the compiler cannot catch them in the wrong order.
   * rootView must be the tree's own root, since getRoot returns it.
   */
  public NextgenRegisterDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout, @NonNull ConstraintLayout secondLayout) {
    this.rootView = rootView;
    this.layout = layout;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
