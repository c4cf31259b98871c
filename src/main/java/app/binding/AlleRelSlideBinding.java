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
  public final ImageView slideImage;

  @NonNull
  public final CustomTextView slideTitle;

  @NonNull
  public final CustomTextView slideBody;

  public AlleRelSlideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView slideImage, @NonNull CustomTextView slideTitle, @NonNull CustomTextView slideBody) {
    this.rootView = rootView;
    this.slideImage = slideImage;
    this.slideTitle = slideTitle;
    this.slideBody = slideBody;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
