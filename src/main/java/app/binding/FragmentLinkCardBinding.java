/*
 * Holds the views of the card-linking form once they have been found, and gives them out both as
 * public fields and through getters. The constructor only stores the references it is handed, so
 * the views come from whoever builds this object. Two getters instead search the root's tree by id
 * each time they are called, for views the constructor is not given. getRoot returns the top
 * RelativeLayout passed in as rootView.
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
import com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText;

/**
 * View binding of layout fragment_link_card: the views that LinkCardInflater looks up and keeps.
 */
public final class FragmentLinkCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final CustomTextInputLayout cardCvv;

  @NonNull
  public final CustomTextInputEditText cardCvvEditText;

  @NonNull
  public final ExpDateEditText cardExpDateEditText;

  @NonNull
  public final CustomTextInputEditText cardNumberEditText;

  @NonNull
  public final CustomTextInputLayout cardNumberInputLayout;

  /**
   * A second RelativeLayout, kept apart from rootView; getRoot never returns this one.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CustomTextInputLayout cardOwner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvCVV;

  @NonNull
  public final CustomTextView tvWhatCVV;

  /**
   * Assigns each argument to the field of the same name, in order, with no lookup or null check,
   * so every view arrives already found.
   */
  public FragmentLinkCardBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton button, @NonNull CustomTextInputLayout cardCvv, @NonNull CustomTextInputEditText cardCvvEditText, @NonNull ExpDateEditText cardExpDateEditText, @NonNull CustomTextInputEditText cardNumberEditText, @NonNull CustomTextInputLayout cardNumberInputLayout, @NonNull RelativeLayout rootLayout, @NonNull CustomTextInputLayout cardOwner, @NonNull Toolbar toolbar, @NonNull CustomTextView tvCVV, @NonNull CustomTextView tvWhatCVV) {
    this.rootView = rootView;
    this.button = button;
    this.cardCvv = cardCvv;
    this.cardCvvEditText = cardCvvEditText;
    this.cardExpDateEditText = cardExpDateEditText;
    this.cardNumberEditText = cardNumberEditText;
    this.cardNumberInputLayout = cardNumberInputLayout;
    this.rootLayout = rootLayout;
    this.cardOwner = cardOwner;
    this.toolbar = toolbar;
    this.tvCVV = tvCVV;
    this.tvWhatCVV = tvWhatCVV;
  }

  /*
   * The names app.cardinput.CardNumberWatcher reads this binding by ("FormBinding"): the card
   * number field, the submit button and the two other fields that must be filled (expiry, CVV).
   */
  @NonNull
  public CustomTextInputEditText getCardNumberInput() {
    // Returns the same object as the cardNumberEditText field, so code using the field and code
    // using this getter act on one view.
    return cardNumberEditText;
  }

  @NonNull
  public CustomButton getSubmitButton() {
    return button;
  }

  @NonNull
  public ExpDateEditText getFirstRequiredInput() {
    // Typed as ExpDateEditText rather than the plain edit text type the other input getters
    // return.
    return cardExpDateEditText;
  }

  @NonNull
  public CustomTextInputEditText getSecondRequiredInput() {
    return cardCvvEditText;
  }

  /** The expiry field's layout (its help icon and error). */
  @NonNull
  public CustomTextInputLayout getCardExpDateInputLayout() {
    // This view is not a field: rootView's tree is searched for the id on every call and the
    // result is not kept.
    return rootView.findViewById(com.renretia.unified.R.id.cardExpDateInputLayout);
  }

  /** The label under the card number shown while the number is incomplete or invalid. */
  @NonNull
  public CustomTextView getCardNumberError() {
    // The same per-call lookup as the getter above, here for the label's id.
    return rootView.findViewById(com.renretia.unified.R.id.tvCardNumberError);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
