/*
 * Keeps the ScrollView root of a dialog plus its OK button, close image and skip text, exactly as
 * passed to the constructor; getRoot returns the root as ScrollView, so all the dialog content
 * sits inside one scrolling view.
 */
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
  public final CustomButton btnOk;

  /**
   * The close control is a plain ImageView, not a button type.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CustomTextView tvSkip;

  public S2pStartTourDialogBinding(@NonNull ScrollView rootView, @NonNull CustomButton btnOk, @NonNull ImageView ivClose, @NonNull CustomTextView tvSkip) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
