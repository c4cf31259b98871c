/*
 * Holds the RelativeLayout root of one list row and its title and subtitle text views, all passed
 * to the constructor; getRoot hands back that root with its concrete type, and no lookup is done
 * here.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout referral_item_layout */
public final class PresenteeItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView titleView;

  @NonNull
  public final CustomTextView subtitleView;

  public PresenteeItemBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView titleView, @NonNull CustomTextView subtitleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
