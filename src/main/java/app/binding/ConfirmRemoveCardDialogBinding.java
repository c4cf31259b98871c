/*
 * Builds the views of confirm_remove_card_dialog. inflate creates the layout and passes its root
 * to bind. bind finds the cancel button, the OK button and the title below that root, in that
 * order, and fails on the first one it cannot find. The constructor only stores the found views,
 * so a finished object always holds all three.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout confirm_remove_card_dialog */
public final class ConfirmRemoveCardDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton buttonCancel;

  @NonNull
  public final CustomButton buttonOk;

  @NonNull
  public final CustomTextView title;

  public ConfirmRemoveCardDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton buttonCancel, @NonNull CustomButton buttonOk, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmRemoveCardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only for layout parameters. Attaching is done by hand
    // below, so bind always receives the layout's own root.
    View root = inflater.inflate(com.renretia.unified.R.layout.confirm_remove_card_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up every child view; the first one missing is reported by its resource name. */
  @NonNull
  public static ConfirmRemoveCardDialogBinding bind(@NonNull View rootView) {
    // id is reused for each lookup, so when a view is missing, the exception names the ID that
    // failed. For example, a layout without button_ok fails at the second lookup and never reaches
    // title.
    int id;
    id = com.renretia.unified.R.id.button_cancel;
    CustomButton buttonCancel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (buttonCancel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.button_ok;
    CustomButton buttonOk = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (buttonOk == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.title;
    CustomTextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // rootView is cast to ConstraintLayout, so a root of any other type throws a
    // ClassCastException even when all three children were found.
    return new ConfirmRemoveCardDialogBinding((ConstraintLayout) rootView, buttonCancel, buttonOk, title);
  }
}
