/*
 * Pairs a LinearLayout root with the one CustomTextView it holds. Both views are passed in already
 * found, and getRoot returns the LinearLayout to the caller.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class LinearCaptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView captionText;

  public LinearCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView captionText) {
    this.rootView = rootView;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
