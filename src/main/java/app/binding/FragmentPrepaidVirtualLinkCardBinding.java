/*
 * Keeps the views of the screen for linking a virtual prepaid card by e-mail: the address field, a
 * send button, four title labels, a message line and a nested binding for the card details. The
 * constructor only stores what it is given, and getRoot returns the ConstraintLayout at the top.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_virtual_link_card: the views that PrepaidCardBindingInflater looks up and keeps.
 */
public final class FragmentPrepaidVirtualLinkCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnSendEmail;

  @NonNull
  public final CustomEditText etEmail;

  /**
   * A nested binding, so the card detail views are reached through it rather than as fields of
   * this class.
   */
  @NonNull
  public final DetailCardBinding cardDetails;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView title1;

  @NonNull
  public final CustomTextView title2;

  @NonNull
  public final CustomTextView title3;

  @NonNull
  public final CustomTextView title4;

  /** The e-mail entry's message line (tv_title): hint, or the invalid-address error (WatchedTextListener kind 8). */
  @NonNull
  public final CustomTextView tvMessage;

  /**
   * tvMessage is passed in like the other views rather than looked up, and none of the arguments
   * is checked.
   */
  public FragmentPrepaidVirtualLinkCardBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton btnSendEmail, @NonNull CustomEditText etEmail, @NonNull DetailCardBinding cardDetails, @NonNull Toolbar toolbar, @NonNull CustomTextView title1, @NonNull CustomTextView title2, @NonNull CustomTextView title3, @NonNull CustomTextView title4, @NonNull CustomTextView tvMessage) {
    this.rootView = rootView;
    this.btnSendEmail = btnSendEmail;
    this.etEmail = etEmail;
    this.cardDetails = cardDetails;
    this.toolbar = toolbar;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.title4 = title4;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
