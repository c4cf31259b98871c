/*
 * Binds the help centre layout, which has seven required views under a LinearLayout root. Both
 * inflate overloads end in bind, and bind is the only way to get an instance because the
 * constructor is private. bind runs its lookups inside a labeled block. A missing view breaks out
 * of the block with id still set to that view's id, and the single throw after the block names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_help_centre2, the help centre page: contact header, expandable details, call and e-mail links.
 */
public final class FragmentHelpCentre2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton btnCallUs;

  @NonNull
  public final ImageView btnToggle;

  @NonNull
  public final RelativeLayout layoutDetails;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvEmail;

  @NonNull
  public final CustomTextView tvPhone;

  /**
   * Private, so every instance comes from bind after all seven views have been checked.
   */
  private FragmentHelpCentre2Binding(@NonNull LinearLayout rootView, @NonNull CustomButton btnCallUs, @NonNull ImageView btnToggle, @NonNull RelativeLayout layoutDetails, @NonNull RelativeLayout layoutHeader, @NonNull Toolbar toolbar, @NonNull CustomTextView tvEmail, @NonNull CustomTextView tvPhone) {
    this.rootView = rootView;
    this.btnCallUs = btnCallUs;
    this.btnToggle = btnToggle;
    this.layoutDetails = layoutDetails;
    this.layoutHeader = layoutHeader;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: nothing is attached, and the root's layout parameters are not resolved
   * against any parent.
   */
  @NonNull
  public static FragmentHelpCentre2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpCentre2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout root, which bind needs. When attachToParent is true, parent
    // must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_help_centre2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpCentre2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value is still readable by the throw
    // after a break.
    int id;
    // Worked case: if layoutHeader is missing, btnCallUs, btnToggle and layoutDetails are found,
    // break leaves the block with id set to R.id.layoutHeader, and toolbar, tvEmail and tvPhone
    // are never looked up.
    missingId: {
      id = R.id.btnCallUs;
      CustomButton btnCallUs = ViewBindings.findChildViewById(rootView, id);
      if (btnCallUs == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      ImageView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.layoutDetails;
      RelativeLayout layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      RelativeLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      CustomTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      CustomTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // The only exit from the block that skips the throw below. Casting the root to LinearLayout
      // here throws ClassCastException for any other root type.
      return new FragmentHelpCentre2Binding((LinearLayout) rootView, btnCallUs, btnToggle, layoutDetails, layoutHeader, toolbar, tvEmail, tvPhone);
    }
    // This String is distinct from the block label of the same spelling, because Java keeps labels
    // and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
