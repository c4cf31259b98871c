/*
 * Holds the ConstraintLayout root of a promotion panel and four of its child views, all handed in
 * ready-made through the constructor; nothing here inflates or looks up views, so the caller must
 * supply each one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout prepaid_atu_promotion */
public final class PrepaidAtuPromotionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton actionButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CustomTextView descriptionText;

  @NonNull
  public final CustomTextView secondaryActionText;

  public PrepaidAtuPromotionBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton actionButton, @NonNull ImageButton closeButton, @NonNull CustomTextView descriptionText, @NonNull CustomTextView secondaryActionText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.descriptionText = descriptionText;
    this.secondaryActionText = secondaryActionText;
  }

  /**
   * Returns the ConstraintLayout type rather than plain View, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
