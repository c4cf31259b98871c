/*
 * Keeps the ConstraintLayout root of a payment confirmation screen with its toolbar, two buttons
 * and five text views, all handed to the constructor; getRoot returns the root typed as
 * ConstraintLayout. No lookup happens here, so every view must already exist when the object is
 * built.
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
 * View binding of layout s2p_fragment_confirm, as Scan2PayConfirmBindingInflater builds it.
 */
public final class Scan2PayConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton cancelButton;

  @NonNull
  public final CustomButton confirmButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView amountText;

  @NonNull
  public final CustomTextView balanceAfterText;

  @NonNull
  public final CustomTextView cardBalanceText;

  @NonNull
  public final CustomTextView cardEndingText;

  @NonNull
  public final CustomTextView merchantNameText;

  /**
   * cancelButton comes before confirmButton and both are CustomButton, so swapping them still
   * compiles but wires the actions the wrong way round; the five text views likewise share one
   * type and must follow the order shown.
   */
  public Scan2PayConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton cancelButton, @NonNull CustomButton confirmButton, @NonNull Toolbar toolbar, @NonNull CustomTextView amountText, @NonNull CustomTextView balanceAfterText, @NonNull CustomTextView cardBalanceText, @NonNull CustomTextView cardEndingText, @NonNull CustomTextView merchantNameText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.toolbar = toolbar;
    this.amountText = amountText;
    this.balanceAfterText = balanceAfterText;
    this.cardBalanceText = cardBalanceText;
    this.cardEndingText = cardEndingText;
    this.merchantNameText = merchantNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
