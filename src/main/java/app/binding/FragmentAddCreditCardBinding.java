/*
 * Builds and holds fourteen child views of fragment_add_credit_card under a ConstraintLayout root:
 * name, card number, expiry and CVV inputs with their wrapping layouts, a save-card container and
 * check box, two text views, a terms list, a help image, a toolbar and the submit button. inflate
 * creates the hierarchy and passes its root to bind. bind resolves every child in a fixed order,
 * stops at the first absent one with a NullPointerException naming it, and otherwise builds the
 * instance. Fields are final, so a binding stays tied to one inflated hierarchy.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;
import com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText;

/** View binding for layout fragment_add_credit_card */
public final class FragmentAddCreditCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final CustomTextView nameErrorText;

  @NonNull
  public final TextInputEditText cardNumberEditText;

  @NonNull
  public final ImageView helpButton;

  /**
   * Both the wrapping TextInputLayout and its inner field are kept, because Material shows hints
   * and errors on the layout while the typed text sits in the edit text.
   */
  @NonNull
  public final TextInputLayout expDateLayout;

  /**
   * Declared as the module's ExpDateEditText rather than a plain TextInputEditText, so bind needs
   * the view with this id to be of that class.
   */
  @NonNull
  public final com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText expDateEditText;

  /**
   * Same pairing of layout and field as the expiry input, here for the CVV.
   */
  @NonNull
  public final TextInputLayout cvvLayout;

  @NonNull
  public final TextInputEditText cvvEditText;

  @NonNull
  public final LinearLayout saveCardContainer;

  @NonNull
  public final CheckBox saveCardCheckBox;

  @NonNull
  public final CustomTextView preAuthText;

  @NonNull
  public final RecyclerView termsList;

  @NonNull
  public final CustomButton addCardButton;

  /**
   * Takes its arguments on trust: no lookups or null checks, so the result is only as sound as
   * what bind or another caller passes.
   */
  public FragmentAddCreditCardBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull TextInputEditText nameEditText, @NonNull CustomTextView nameErrorText, @NonNull TextInputEditText cardNumberEditText, @NonNull ImageView helpButton, @NonNull TextInputLayout expDateLayout, @NonNull com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText expDateEditText, @NonNull TextInputLayout cvvLayout, @NonNull TextInputEditText cvvEditText, @NonNull LinearLayout saveCardContainer, @NonNull CheckBox saveCardCheckBox, @NonNull CustomTextView preAuthText, @NonNull RecyclerView termsList, @NonNull CustomButton addCardButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.nameEditText = nameEditText;
    this.nameErrorText = nameErrorText;
    this.cardNumberEditText = cardNumberEditText;
    this.helpButton = helpButton;
    this.expDateLayout = expDateLayout;
    this.expDateEditText = expDateEditText;
    this.cvvLayout = cvvLayout;
    this.cvvEditText = cvvEditText;
    this.saveCardContainer = saveCardContainer;
    this.saveCardCheckBox = saveCardCheckBox;
    this.preAuthText = preAuthText;
    this.termsList = termsList;
    this.addCardButton = addCardButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The save-card check box under the name BundleResultHandler kind 4 (3DS result) reads. */
  @NonNull
  public CheckBox getCheckSaveCard() {
    // Returns the same instance as the public field, so the checked state read here and through
    // saveCardCheckBox is always the same.
    return saveCardCheckBox;
  }

  /**
   * parent must be non-null when attachToParent is true, because attaching is a direct
   * parent.addView call.
   */
  @NonNull
  public static FragmentAddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new layout root. With true, the inflater
    // would return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(com.renretia.unified.R.layout.fragment_add_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up every child view; the first one missing is reported by its resource name. */
  @NonNull
  public static FragmentAddCreditCardBinding bind(@NonNull View rootView) {
    // One shared id variable is reassigned before each lookup, so each error message reads the id
    // of the check that just failed.
    int id;
    id = com.renretia.unified.R.id.toolbar;
    // findChildViewById searches the descendants of rootView. Its generic result is cast to the
    // declared type at this assignment, so a view of another class under this id throws
    // ClassCastException, not NullPointerException.
    Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.name_edit_text;
    TextInputEditText nameEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (nameEditText == null) {
      // Example: if name_edit_text is absent, the toolbar check passes, this one throws with that
      // id's full resource name from getResourceName, and later views such as cvv_edit_text are
      // never looked up.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.name_error_text;
    CustomTextView nameErrorText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (nameErrorText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.card_number_edit_text;
    TextInputEditText cardNumberEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cardNumberEditText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.help_button;
    ImageView helpButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (helpButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.exp_date_layout;
    TextInputLayout expDateLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (expDateLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.exp_date_edit_text;
    com.renretia.unified.nets.modules.creditcardsetup.view.ExpDateEditText expDateEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (expDateEditText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.cvv_layout;
    TextInputLayout cvvLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cvvLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.cvv_edit_text;
    TextInputEditText cvvEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (cvvEditText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.save_card_container;
    // The container and the check box inside it are each required; if either is removed from the
    // layout, bind throws even when the other is present.
    LinearLayout saveCardContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (saveCardContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.save_card_check_box;
    CheckBox saveCardCheckBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (saveCardCheckBox == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.pre_auth_text;
    CustomTextView preAuthText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (preAuthText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.terms_list;
    // Only the widget is looked up; bind attaches no adapter, so the list shows nothing until
    // screen code sets one.
    RecyclerView termsList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (termsList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.add_card_button;
    CustomButton addCardButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (addCardButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Arguments follow constructor order. The root cast throws ClassCastException if the layout's
    // top element is not a ConstraintLayout.
    return new FragmentAddCreditCardBinding((ConstraintLayout) rootView, toolbar, nameEditText, nameErrorText, cardNumberEditText, helpButton, expDateLayout, expDateEditText, cvvLayout, cvvEditText, saveCardContainer, saveCardCheckBox, preAuthText, termsList, addCardButton);
  }
}
