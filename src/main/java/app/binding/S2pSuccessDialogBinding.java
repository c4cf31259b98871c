/*
 * Keeps the ScrollView root of a success dialog, a close image and four text views given to the
 * constructor; nothing is looked up here and getRoot returns that root as ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout s2p_dialog_success, as S2pSuccessDialogBindingInflater builds it.
 */
public final class S2pSuccessDialogBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CustomTextView merchantNameText;

  @NonNull
  public final CustomTextView stanText;

  @NonNull
  public final CustomTextView txnAmountText;

  @NonNull
  public final CustomTextView txnTimeText;

  /**
   * The four CustomTextView arguments follow the order merchantNameText, stanText, txnAmountText,
   * txnTimeText; a swap compiles but shows the wrong value.
   */
  public S2pSuccessDialogBinding(@NonNull ScrollView rootView, @NonNull ImageView closeButton, @NonNull CustomTextView merchantNameText, @NonNull CustomTextView stanText, @NonNull CustomTextView txnAmountText, @NonNull CustomTextView txnTimeText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.merchantNameText = merchantNameText;
    this.stanText = stanText;
    this.txnAmountText = txnAmountText;
    this.txnTimeText = txnTimeText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
