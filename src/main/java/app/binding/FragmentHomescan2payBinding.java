/*
 * Holds the scan-to-pay home views: a ConstraintLayout root and two RelativeLayouts. It finds no
 * views itself. The caller builds it with views it has already found, and getRoot returns the
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout fragment_homescan2pay, as HomescanBindingFactory builds it.
 */
public final class FragmentHomescan2payBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlScan;

  @NonNull
  public final RelativeLayout rlEnterid;

  /**
   * rlScan and rlEnterid share a type, so the compiler cannot catch them passed in the wrong
   * order.
   */
  public FragmentHomescan2payBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout rlScan, @NonNull RelativeLayout rlEnterid) {
    this.rootView = rootView;
    this.rlScan = rlScan;
    this.rlEnterid = rlEnterid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
