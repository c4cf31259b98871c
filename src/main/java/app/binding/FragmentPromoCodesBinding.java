/*
 * Keeps the views of the promo code screen: an input with its apply button, a share button and
 * label, a referral list, header, summary and detail labels, and a terms link. The constructor
 * only copies the thirteen references it is given, and getRoot returns the top LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_promo_codes */
public final class FragmentPromoCodesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton applyButton;

  @NonNull
  public final CustomButton shareButton;

  /**
   * Held only as View, so nothing subclass-specific can be called on it through this field.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final CustomEditText promoCodeInput;

  /**
   * A ConstraintLayout kept separate from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView referralList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView textShare;

  @NonNull
  public final CustomTextView headerText;

  @NonNull
  public final CustomTextView summaryText;

  @NonNull
  public final CustomTextView detailText;

  @NonNull
  public final CustomTextView termsLink;

  public FragmentPromoCodesBinding(@NonNull LinearLayout rootView, @NonNull CustomButton applyButton, @NonNull CustomButton shareButton, @NonNull View separator, @NonNull CustomEditText promoCodeInput, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView referralList, @NonNull Toolbar toolbar, @NonNull CustomTextView textShare, @NonNull CustomTextView headerText, @NonNull CustomTextView summaryText, @NonNull CustomTextView detailText, @NonNull CustomTextView termsLink) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.shareButton = shareButton;
    this.separator = separator;
    this.promoCodeInput = promoCodeInput;
    this.contentLayout = contentLayout;
    this.referralList = referralList;
    this.toolbar = toolbar;
    this.textShare = textShare;
    this.headerText = headerText;
    this.summaryText = summaryText;
    this.detailText = detailText;
    this.termsLink = termsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
