/*
 * Holds the views of a checkable list row: a LinearLayout root with a CheckBox and four
 * CustomTextViews. The caller passes views it has already found plus an int layout tag. The tag is
 * stored, but getRoot yields the LinearLayout whatever its value.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class CheckableRowBinding implements ViewBinding {
  // Which layout this binding was created for.
  public final int layout;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView detailText;

  @NonNull
  public final CustomTextView footerText;

  public CheckableRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText,
      @NonNull CustomTextView detailText, @NonNull CustomTextView footerText, int layout) {
    // The tag is only recorded; nothing in this class reads it except getRoot, whose branches all
    // give the same view.
    this.layout = layout;
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.footerText = footerText;
  }

  /** The row's root under the name app.transaction.ui.ItemViewHolder reads. */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Every branch returns rootView, so getRoot and getRootLayout give the same LinearLayout for
    // any layout value, for example 0, 1 or -1.
    switch (layout) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
