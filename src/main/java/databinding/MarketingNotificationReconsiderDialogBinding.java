/*
 * Holds the views of the reconsider dialog for marketing notifications: a root frame, one button
 * and an action text. The views are stored as given, and getRoot returns the frame.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout marketing_notification_reconsider_dialog (2131493120), as ReconsiderDialogBindingInflater builds it.
 */
public final class MarketingNotificationReconsiderDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final CustomTextView actionText;

  /**
   * Stores the three views as passed, with no lookups or checks.
   */
  public MarketingNotificationReconsiderDialogBinding(@NonNull FrameLayout rootView, @NonNull CustomButton button, @NonNull CustomTextView actionText) {
    this.rootView = rootView;
    this.button = button;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
