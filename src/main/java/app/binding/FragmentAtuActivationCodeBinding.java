/*
 * Builds and holds the views of fragment_atu_activation_code: a toolbar, a CustomEditText and a
 * confirm button under a LinearLayout root. inflate creates the hierarchy and delegates to bind.
 * bind resolves the three children through nested null checks and constructs the binding only when
 * all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;

/** View binding for layout fragment_atu_activation_code (ATU activation code entry, nets.webview.PinPresenter). */
public final class FragmentAtuActivationCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomEditText pinInput;

  @NonNull
  public final CustomButton btnConfirm;

  public FragmentAtuActivationCodeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull CustomEditText pinInput, @NonNull CustomButton btnConfirm) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pinInput = pinInput;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAtuActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent. Attaching, when asked for, is the addView
    // call just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_atu_activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAtuActivationCodeBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up. Each found view advances it, so on failure it names
    // the first missing view.
    int id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar != null) {
      id = R.id.pin_input;
      CustomEditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput != null) {
        id = R.id.btn_confirm;
        CustomButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm != null) {
          return new FragmentAtuActivationCodeBinding((LinearLayout) rootView, toolbar, pinInput, btnConfirm);
        }
      }
    }
    // Reached only when some lookup returned null. Example: toolbar is found but pin_input is
    // absent, so id is R.id.pin_input, btn_confirm is never searched, and the message names
    // pin_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
