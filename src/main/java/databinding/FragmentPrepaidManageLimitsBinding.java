/*
 * Holds the views of the prepaid limits screen: two toggle buttons, an apply button, a limit entry
 * field and a toolbar under a ConstraintLayout root. All of them are passed in already found and
 * kept as final fields.
 */
package databinding;

import android.view.View;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;

/**
 * View binding of layout fragment_prepaid_manage_limits: the views that PrepaidLimitsBinder looks up and keeps.
 */
public final class FragmentPrepaidManageLimitsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * btnGroup and btnBase are separate ToggleButtons, and each keeps its own checked state. Nothing
   * in this class links the two.
   */
  @NonNull
  public final ToggleButton btnGroup;

  @NonNull
  public final ToggleButton btnBase;

  @NonNull
  public final CustomButton btnApply;

  @NonNull
  public final CustomEditText etLimit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigns the six views as given. Nothing here reads or sets their state.
   */
  public FragmentPrepaidManageLimitsBinding(@NonNull ConstraintLayout rootView, @NonNull ToggleButton btnGroup, @NonNull ToggleButton btnBase, @NonNull CustomButton btnApply, @NonNull CustomEditText etLimit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
    this.btnBase = btnBase;
    this.btnApply = btnApply;
    this.etLimit = etLimit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
