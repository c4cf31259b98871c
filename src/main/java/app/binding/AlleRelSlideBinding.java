/*
 * Holds one slide's views from alle_rel_slide: an image, a title and a subtitle under a
 * RelativeLayout. SupportViewHolder passes getRoot to RecyclerView.ViewHolder, so this root
 * becomes the row's item view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout alle_rel_slide (2131493077), as AlleRelSlideBindingInflater builds it.
 */
public final class AlleRelSlideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final CustomTextView subtitle;

  /**
   * The constructor stores the references as given and runs no lookups.
   */
  public AlleRelSlideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image, @NonNull CustomTextView title, @NonNull CustomTextView subtitle) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
