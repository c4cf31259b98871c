/*
 * Holds the views of account_menu and builds them from a layout. The LinearLayout rows, the
 * CustomTextView buttons, the verified image, the email text and the toolbar are stored as final
 * fields, so a screen reaches every view straight from this object. Creating the views and
 * matching them to these fields is left to inflate, which passes the whole job to
 * AccountMenuBindingInflater. getRoot returns the RelativeLayout that the constructor received.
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
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout account_menu */
public final class AccountMenuBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageVerified;

  @NonNull
  public final LinearLayout buttonCards;

  @NonNull
  public final LinearLayout buttonCardAccess;

  @NonNull
  public final LinearLayout buttonSupport;

  @NonNull
  public final LinearLayout buttonDeleteAccount;

  @NonNull
  public final LinearLayout buttonFeedback;

  @NonNull
  public final LinearLayout buttonKyc;

  @NonNull
  public final LinearLayout buttonRefund;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView textEmail;

  @NonNull
  public final CustomTextView buttonFaq;

  @NonNull
  public final CustomTextView buttonPrivacy;

  @NonNull
  public final CustomTextView buttonSignOut;

  @NonNull
  public final CustomTextView buttonTerms;

  /**
   * All fifteen views are stored as given, in parameter order. Swapping two arguments of the same
   * type, for example two LinearLayout rows, compiles without complaint but wires the wrong view
   * to a field.
   */
  public AccountMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageVerified, @NonNull LinearLayout buttonCards, @NonNull LinearLayout buttonCardAccess, @NonNull LinearLayout buttonSupport, @NonNull LinearLayout buttonDeleteAccount, @NonNull LinearLayout buttonFeedback, @NonNull LinearLayout buttonKyc, @NonNull LinearLayout buttonRefund, @NonNull Toolbar toolbar, @NonNull CustomTextView textEmail, @NonNull CustomTextView buttonFaq, @NonNull CustomTextView buttonPrivacy, @NonNull CustomTextView buttonSignOut, @NonNull CustomTextView buttonTerms) {
    this.rootView = rootView;
    this.imageVerified = imageVerified;
    this.buttonCards = buttonCards;
    this.buttonCardAccess = buttonCardAccess;
    this.buttonSupport = buttonSupport;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonFeedback = buttonFeedback;
    this.buttonKyc = buttonKyc;
    this.buttonRefund = buttonRefund;
    this.toolbar = toolbar;
    this.textEmail = textEmail;
    this.buttonFaq = buttonFaq;
    this.buttonPrivacy = buttonPrivacy;
    this.buttonSignOut = buttonSignOut;
    this.buttonTerms = buttonTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * inflater, parent and attachToParent are passed unchanged to
   * AccountMenuBindingInflater.INSTANCE, and whatever binding it returns is returned here,
   * including how it treats a null parent.
   */
  @NonNull
  public static AccountMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return app.account.AccountMenuBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
  }
}
