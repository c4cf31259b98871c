/*
 * Groups the views of a screen with a ConstraintLayout root: an inner ConstraintLayout, an
 * ImageView, a Toolbar with its title text, and two nested bindings for included layouts. Views
 * come in already found, and getRoot returns the outer ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class ImageHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  /**
   * panel and sidebar are bindings, not views, so their children are reached through their own
   * fields rather than through this class.
   */
  @NonNull
  public final ScrollFormBinding panel;

  @NonNull
  public final PanelSectionBinding sidebar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView titleText;

  public ImageHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull ScrollFormBinding panel, @NonNull PanelSectionBinding sidebar,
      @NonNull Toolbar toolbar, @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.panel = panel;
    this.sidebar = sidebar;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
