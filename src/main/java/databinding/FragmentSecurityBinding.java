/*
 * Holds the views of the security settings layout: a root ConstraintLayout, a biometric switch and
 * a toolbar. They are stored as given and exposed as final fields.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout fragment_security */
public final class FragmentSecurityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A SwitchCompat, so its on/off state is read with isChecked.
   */
  @NonNull
  public final SwitchCompat switchBiometric;

  @NonNull
  public final Toolbar toolbar;

  public FragmentSecurityBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat switchBiometric, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.switchBiometric = switchBiometric;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
