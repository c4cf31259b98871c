/*
 * Keeps the views of a top-up form for a card that is not linked: a card number field, an amount
 * field, their layouts and a top-up button. Besides the public fields, three getters hand out some
 * of them under the names another watcher class reads. The constructor only stores the references
 * it is given.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextInputEditText;
import com.renretia.unified.nets.customview.CustomTextInputLayout;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_top_up_unlinked: the views that TopUpUnlinkedInflater looks up and keeps.
 */
public final class FragmentPrepaidTopUpUnlinkedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton topUpButton;

  @NonNull
  public final CustomTextInputLayout cardNumberLayout;

  @NonNull
  public final CustomTextInputEditText cardNumberInput;

  @NonNull
  public final CustomTextInputEditText amountInput;

  /**
   * A second RelativeLayout, distinct from rootView; getRoot does not return it.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final CustomTextInputLayout amountLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView textView;

  /**
   * Arguments are stored unchanged and unchecked; the caller finds the views.
   */
  public FragmentPrepaidTopUpUnlinkedBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton topUpButton, @NonNull CustomTextInputLayout cardNumberLayout, @NonNull CustomTextInputEditText cardNumberInput, @NonNull CustomTextInputEditText amountInput, @NonNull RelativeLayout rootContainer, @NonNull CustomTextInputLayout amountLayout, @NonNull Toolbar toolbar, @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.topUpButton = topUpButton;
    this.cardNumberLayout = cardNumberLayout;
    this.cardNumberInput = cardNumberInput;
    this.amountInput = amountInput;
    this.rootContainer = rootContainer;
    this.amountLayout = amountLayout;
    this.toolbar = toolbar;
    this.textView = textView;
  }

  /*
   * The names app.cardinput.CardNumberWatcher (kind 6) reads this binding by ("EmailFieldBinding"):
   * the card number error label, the submit button and the other field that must be filled.
   */
  @NonNull
  public CustomTextView getCardNumberError() {
    // The error label is the field named textView, so the getter and the field return the same
    // object.
    return textView;
  }

  @NonNull
  public CustomButton getSubmitButton() {
    return topUpButton;
  }

  @NonNull
  public CustomTextInputEditText getRequiredInput() {
    // The amount field is the required input; the card number field has no getter here.
    return amountInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
