/*
 * Holds a LinearLayout root and its single CustomTextView label. Nothing is looked up here: the
 * constructor stores views found elsewhere, and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class LinearLabelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView labelText;

  public LinearLabelBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView labelText) {
    this.rootView = rootView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
