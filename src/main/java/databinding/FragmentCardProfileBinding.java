/*
 * Keeps the scrolling root, the toolbar and two card text views. The constructor stores them, and
 * this class sets no text on them.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_card_profile: the views that CardProfileBindingInflater looks up and keeps.
 */
public final class FragmentCardProfileBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView cardExpiry;

  @NonNull
  public final CustomTextView cardNumber;

  /**
   * cardExpiry comes before cardNumber, and both are CustomTextViews, so swapping them still
   * compiles.
   */
  public FragmentCardProfileBinding(@NonNull NestedScrollView rootView, @NonNull Toolbar toolbar, @NonNull CustomTextView cardExpiry, @NonNull CustomTextView cardNumber) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.cardExpiry = cardExpiry;
    this.cardNumber = cardNumber;
  }

  /**
   * Returns NestedScrollView rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
