/*
 * Groups a row's LinearLayout root with its single CustomButton. Nothing is looked up here: both
 * views come in through the constructor, and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;

public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton button;

  public ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull CustomButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
