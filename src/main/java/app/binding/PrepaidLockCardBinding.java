/*
 * Holds the ConstraintLayout root, a toolbar, one button, a status text and a nested
 * DetailCardBinding, all passed in through the constructor; getRoot returns that root with its
 * concrete type.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout prepaid_lock_card: the views that PrepaidLockCardInflater looks up and keeps.
 */
public final class PrepaidLockCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton actionButton;

  /**
   * A nested binding rather than a view, so the card's own views are reached through it and are
   * not fields of this class.
   */
  @NonNull
  public final DetailCardBinding card;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView statusText;

  public PrepaidLockCardBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton actionButton, @NonNull DetailCardBinding card, @NonNull Toolbar toolbar, @NonNull CustomTextView statusText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.card = card;
    this.toolbar = toolbar;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
