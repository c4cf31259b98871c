/*
 * Holds the anonymous-user account menu: a toolbar, four LinearLayout rows and two text views
 * under a RelativeLayout root. The constructor just stores the eight views, and this class sets no
 * listeners or visibility.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_account_menu_anonymous */
public final class FragmentAccountMenuAnonymousBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final LinearLayout layoutContactSupport;

  @NonNull
  public final LinearLayout layoutTerms;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView textPrivacy;

  @NonNull
  public final CustomTextView textFaq;

  /**
   * Four LinearLayouts and two CustomTextViews sit in adjacent parameters of the same type, so a
   * swapped argument compiles and binds the wrong row. The order is feedback, card, support and
   * terms, then privacy and FAQ.
   */
  public FragmentAccountMenuAnonymousBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout layoutFeedback, @NonNull LinearLayout layoutCard, @NonNull LinearLayout layoutContactSupport, @NonNull LinearLayout layoutTerms, @NonNull Toolbar toolbar, @NonNull CustomTextView textPrivacy, @NonNull CustomTextView textFaq) {
    this.rootView = rootView;
    this.layoutFeedback = layoutFeedback;
    this.layoutCard = layoutCard;
    this.layoutContactSupport = layoutContactSupport;
    this.layoutTerms = layoutTerms;
    this.toolbar = toolbar;
    this.textPrivacy = textPrivacy;
    this.textFaq = textFaq;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
