/*
 * Keeps three toggle buttons and a submit button under a ConstraintLayout root, and the
 * constructor only stores them. The checked states live in the ToggleButtons themselves, not in
 * this class.
 */
package databinding;

import android.view.View;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * View binding of layout fragment_marketing_notification (2131493012), as FragmentMarketingNotificationInflater builds it.
 */
public final class FragmentMarketingNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ToggleButton firstToggle;

  @NonNull
  public final ToggleButton secondToggle;

  @NonNull
  public final ToggleButton thirdToggle;

  @NonNull
  public final CustomButton submitButton;

  /**
   * The three ToggleButton parameters look alike to the compiler, so first, second and third must
   * be passed in that order.
   */
  public FragmentMarketingNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull ToggleButton firstToggle, @NonNull ToggleButton secondToggle, @NonNull ToggleButton thirdToggle, @NonNull CustomButton submitButton) {
    this.rootView = rootView;
    this.firstToggle = firstToggle;
    this.secondToggle = secondToggle;
    this.thirdToggle = thirdToggle;
    this.submitButton = submitButton;
  }

  /**
   * Typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
