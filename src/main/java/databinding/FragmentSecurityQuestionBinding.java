/*
 * Inflates the security question layout and binds its five required child views: toolbar, question
 * text, answer field, error text and submit button. inflate produces the root view and passes it
 * to bind. bind looks up each child by id and builds the binding only if every lookup succeeds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_security_question */
public final class FragmentSecurityQuestionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvQuestion;

  @NonNull
  public final CustomEditText edittextAnswer;

  @NonNull
  public final CustomTextView errorText;

  @NonNull
  public final CustomButton buttonSubmit;

  public FragmentSecurityQuestionBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull CustomTextView tvQuestion, @NonNull CustomEditText edittextAnswer, @NonNull CustomTextView errorText, @NonNull CustomButton buttonSubmit) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvQuestion = tvQuestion;
    this.edittextAnswer = edittextAnswer;
    this.errorText = errorText;
    this.buttonSubmit = buttonSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it. When attachToParent is false, parent only supplies layout params for inflation.
   */
  @NonNull
  public static FragmentSecurityQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent. bind needs that
    // root, because it casts it to LinearLayout.
    View root = inflater.inflate(com.renretia.unified.R.layout.fragment_security_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up every child view; the first one missing is reported by its resource name. */
  @NonNull
  public static FragmentSecurityQuestionBinding bind(@NonNull View rootView) {
    // A single id variable is reused for every lookup, so each throw reports the id that was just
    // searched for.
    int id;
    id = com.renretia.unified.R.id.toolbar;
    // findChildViewById searches the root's descendants and returns null when no view has that id.
    Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      // For example, if a layout has no tv_question, the second check throws. The message ends
      // with that id's full resource name, and no binding is built.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.tv_question;
    CustomTextView tvQuestion = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (tvQuestion == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.edittext_answer;
    CustomEditText edittextAnswer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (edittextAnswer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The errorText field comes from the id tv_error, whose name does not match the field name.
    id = com.renretia.unified.R.id.tv_error;
    CustomTextView errorText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (errorText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.button_submit;
    CustomButton buttonSubmit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (buttonSubmit == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root is cast to LinearLayout only after all five lookups succeed. A root of another type
    // throws ClassCastException here.
    return new FragmentSecurityQuestionBinding((LinearLayout) rootView, toolbar, tvQuestion, edittextAnswer, errorText, buttonSubmit);
  }
}
