/*
 * Groups the views of a screen whose ConstraintLayout root holds a nested HeaderBinding for the
 * toolbar, a CardView, a LinearLayout, a RadioButton and a divider view. No lookup is done here:
 * the constructor takes views found elsewhere, and getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardRadioBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is held as a binding rather than a view, so the header's own views are reached through
   * this field and not through rootView.
   */
  @NonNull
  public final HeaderBinding toolbarPanel;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final View divider;

  public CardRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderBinding toolbarPanel, @NonNull CardView card,
      @NonNull LinearLayout contentLayout, @NonNull RadioButton radioButton,
      @NonNull View divider) {
    this.rootView = rootView;
    this.toolbarPanel = toolbarPanel;
    this.card = card;
    this.contentLayout = contentLayout;
    this.radioButton = radioButton;
    this.divider = divider;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
