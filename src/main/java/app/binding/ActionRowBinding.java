/*
 * Holds the views of a row layout whose root is a LinearLayout containing one CustomButton. The
 * caller passes in views it has already found, and getRoot hands back the LinearLayout for
 * attaching.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;

public final class ActionRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton actionButton;

  public ActionRowBinding(@NonNull LinearLayout rootView, @NonNull CustomButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
