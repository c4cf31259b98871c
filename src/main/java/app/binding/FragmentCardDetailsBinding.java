/*
 * Binds the card details layout. inflate builds the view tree from fragment_card_details, bind
 * finds twenty required child views by id, and the constructor keeps them in final fields for the
 * screen. The lookups run in a fixed order and stop at the first missing view with a
 * NullPointerException, so bind only builds a binding when all twenty views are present. getRoot
 * returns the ConstraintLayout root, which bind gets by casting the view it was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;
import com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText;

/** View binding for layout fragment_card_details */
public final class FragmentCardDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ConstraintLayout, so a layout with
   * another root type fails with ClassCastException, but only after all children have been found.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast it themselves.
   */
  @NonNull
  public final View cardBackground;

  @NonNull
  public final ImageView cardTypeIcon;

  @NonNull
  public final ImageView bankIcon;

  @NonNull
  public final CustomTextView cardNumberText;

  @NonNull
  public final CustomTextView labelText;

  @NonNull
  public final CustomTextView expDateText;

  @NonNull
  public final CustomTextView expiredText;

  @NonNull
  public final LinearLayout prepaidView;

  @NonNull
  public final CustomTextView prepaidWarning;

  @NonNull
  public final LinearLayout savedView;

  /**
   * Also typed as plain View, whatever class the layout gives it, so click or visibility handling
   * works without a cast but nothing more specific does.
   */
  @NonNull
  public final View editButton;

  @NonNull
  public final CustomTextView hintText;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final TextInputLayout expiryLayout;

  /**
   * Expiry input of the project's own ExpDateEditText class, written with its full package name
   * although the same class is imported above.
   */
  @NonNull
  public final com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText expDateInput;

  @NonNull
  public final TextInputLayout cvvLayout;

  @NonNull
  public final TextInputEditText cvvInput;

  @NonNull
  public final CustomTextView submitText;

  @NonNull
  public final CustomButton removeButton;

  /**
   * Arguments are matched by position only. Seven are CustomTextView and three are LinearLayout,
   * so two swapped arguments of the same type still compile and land in the wrong fields. bind
   * passes them in the order it looks them up.
   */
  public FragmentCardDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull View cardBackground, @NonNull ImageView cardTypeIcon, @NonNull ImageView bankIcon, @NonNull CustomTextView cardNumberText, @NonNull CustomTextView labelText, @NonNull CustomTextView expDateText, @NonNull CustomTextView expiredText, @NonNull LinearLayout prepaidView, @NonNull CustomTextView prepaidWarning, @NonNull LinearLayout savedView, @NonNull View editButton, @NonNull CustomTextView hintText, @NonNull LinearLayout cardContainer, @NonNull TextInputLayout expiryLayout, @NonNull com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText expDateInput, @NonNull TextInputLayout cvvLayout, @NonNull TextInputEditText cvvInput, @NonNull CustomTextView submitText, @NonNull CustomButton removeButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.cardBackground = cardBackground;
    this.cardTypeIcon = cardTypeIcon;
    this.bankIcon = bankIcon;
    this.cardNumberText = cardNumberText;
    this.labelText = labelText;
    this.expDateText = expDateText;
    this.expiredText = expiredText;
    this.prepaidView = prepaidView;
    this.prepaidWarning = prepaidWarning;
    this.savedView = savedView;
    this.editButton = editButton;
    this.hintText = hintText;
    this.cardContainer = cardContainer;
    this.expiryLayout = expiryLayout;
    this.expDateInput = expDateInput;
    this.cvvLayout = cvvLayout;
    this.cvvInput = cvvInput;
    this.submitText = submitText;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_card_details and binds it. When attachToParent is true, parent must not be
   * null, because addView is called on it.
   */
  @NonNull
  public static FragmentCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters while the inflated root
    // itself is returned. bind therefore always receives the layout's own root, not the parent.
    View root = inflater.inflate(com.renretia.unified.R.layout.fragment_card_details, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the value of root the same whether the flag is
      // true or false.
      parent.addView(root);
    }
    // bind throws if a required child is absent, so inflate either returns a complete binding or
    // throws, leaving the view added to parent when attachToParent was true.
    return bind(root);
  }

  /** Looks up every child view; the first one missing is reported by its resource name. */
  @NonNull
  public static FragmentCardDetailsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so each error message built from it names
    // exactly the view that was not found.
    int id;
    id = com.renretia.unified.R.id.toolbar;
    // findChildViewById returns null when no view with this id is found. Its generic result is
    // cast to the declared type on assignment, so a view of another class under this id throws
    // ClassCastException.
    Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      // getResourceName turns the numeric id into its full resource name. For example, if
      // card_type_icon is absent, toolbar and card_background are found first, this step throws
      // with card_type_icon's name, and no later view is checked.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.card_background;
    View cardBackground = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cardBackground == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.card_type_icon;
    ImageView cardTypeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cardTypeIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.bank_icon;
    ImageView bankIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (bankIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.card_number_text;
    CustomTextView cardNumberText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cardNumberText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.label_text;
    CustomTextView labelText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (labelText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.exp_date_text;
    CustomTextView expDateText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (expDateText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.expired_text;
    CustomTextView expiredText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (expiredText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.prepaid_view;
    LinearLayout prepaidView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (prepaidView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.prepaid_warning;
    CustomTextView prepaidWarning = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (prepaidWarning == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.saved_view;
    LinearLayout savedView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (savedView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.edit_button;
    View editButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (editButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.hint_text;
    CustomTextView hintText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (hintText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.card_container;
    LinearLayout cardContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cardContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.expiry_layout;
    TextInputLayout expiryLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (expiryLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.exp_date_input;
    // Here the generic lookup infers ExpDateEditText, so a view of any other class under
    // exp_date_input fails with ClassCastException rather than the missing-view message.
    com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText expDateInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (expDateInput == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.cvv_layout;
    TextInputLayout cvvLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cvvLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.cvv_input;
    TextInputEditText cvvInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cvvInput == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.submit_text;
    CustomTextView submitText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (submitText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.remove_button;
    CustomButton removeButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (removeButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Reached only after all twenty lookups returned non-null values. The root cast comes last, so
    // a missing child is reported before a wrong root type.
    return new FragmentCardDetailsBinding((ConstraintLayout) rootView, toolbar, cardBackground, cardTypeIcon, bankIcon, cardNumberText, labelText, expDateText, expiredText, prepaidView, prepaidWarning, savedView, editButton, hintText, cardContainer, expiryLayout, expDateInput, cvvLayout, cvvInput, submitText, removeButton);
  }
}
