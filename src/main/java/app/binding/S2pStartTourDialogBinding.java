package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout s2p_start_tour_dialog (2131493233), as TourDialogBindingInflater builds it.
 */
public final class S2pStartTourDialogBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomTextView textView;

  public S2pStartTourDialogBinding(@NonNull ScrollView rootView, @NonNull CustomButton button, @NonNull ImageView imageView, @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
