/*
 * Binds the card info layout. inflate builds it from fragment_card_info, and bind finds the
 * toolbar and four CustomTextViews, then builds the binding with the root cast to LinearLayout.
 * bind nests one null check inside another, and each level sets id just before its lookup. When
 * any check fails, control falls out of the nest to a single throw that names the id last set.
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
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_card_info (purse card information, app.cardinfo.CardInfoFragment). */
public final class FragmentCardInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView cardNoText;

  @NonNull
  public final CustomTextView balanceText;

  @NonNull
  public final CustomTextView expiryText;

  @NonNull
  public final CustomTextView autoloadText;

  public FragmentCardInfoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull CustomTextView cardNoText, @NonNull CustomTextView balanceText,
      @NonNull CustomTextView expiryText, @NonNull CustomTextView autoloadText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.cardNoText = cardNoText;
    this.balanceText = balanceText;
    this.expiryText = expiryText;
    this.autoloadText = autoloadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false returns the layout root itself. When attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardInfoBinding bind(@NonNull View rootView) {
    // Worked case: if balance_text is missing, toolbar and card_no_text are found, id was last set
    // to balance_text, the inner blocks are skipped, and the exception names balance_text.
    int id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar != null) {
      id = R.id.card_no_text;
      CustomTextView cardNoText = ViewBindings.findChildViewById(rootView, id);
      if (cardNoText != null) {
        id = R.id.balance_text;
        CustomTextView balanceText = ViewBindings.findChildViewById(rootView, id);
        if (balanceText != null) {
          id = R.id.expiry_text;
          CustomTextView expiryText = ViewBindings.findChildViewById(rootView, id);
          if (expiryText != null) {
            id = R.id.autoload_text;
            CustomTextView autoloadText = ViewBindings.findChildViewById(rootView, id);
            if (autoloadText != null) {
              return new FragmentCardInfoBinding((LinearLayout) rootView, toolbar, cardNoText,
                  balanceText, expiryText, autoloadText);
            }
          }
        }
      }
    }
    // Reached only when some lookup returned null, because a complete set of views returns from
    // inside the innermost if.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
