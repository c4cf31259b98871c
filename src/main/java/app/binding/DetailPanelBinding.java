/*
 * Binds several row layouts of the same shape into one type: a root group, a divider, an icon,
 * four texts and a footer. Each of the three constructors fixes the layout tag. The LinearLayout
 * constructor takes the tag as an argument, the RelativeLayout one sets 1, and the
 * ConstraintLayout one sets 0. getRoot casts rootView back to the class that tag names, so the tag
 * and the root's real class must agree or the cast throws ClassCastException.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class DetailPanelBinding implements ViewBinding {
  // Which layout this binding was created for; decides the type of the root view.
  public final int layout;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View iconView;

  @NonNull
  public final CustomTextView primaryText;

  @NonNull
  public final CustomTextView secondaryText;

  @NonNull
  public final CustomTextView tertiaryText;

  @NonNull
  public final CustomTextView quaternaryText;

  @NonNull
  public final View footerView;

  /**
   * This constructor is used for LinearLayout roots. The caller must pass a layout other than 0
   * and 1. With 0 or 1, getRoot would cast this LinearLayout to ConstraintLayout or RelativeLayout
   * and throw.
   */
  public DetailPanelBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull ImageView iconView, @NonNull CustomTextView primaryText,
      @NonNull CustomTextView secondaryText, @NonNull CustomTextView tertiaryText,
      @NonNull CustomTextView quaternaryText, @NonNull CustomTextView footerView, int layout) {
    this.layout = layout;
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.quaternaryText = quaternaryText;
    this.footerView = footerView;
  }

  /** The row's root under the name app.transaction.ui.ItemViewHolder reads. */
  @NonNull
  public ViewGroup getContainer() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Example: a binding made by the RelativeLayout constructor has layout 1, so this returns
    // rootView as a RelativeLayout. Every branch returns the same object; the cast only checks its
    // class.
    switch (layout) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (RelativeLayout) rootView;
      case 2:
        return (LinearLayout) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

  /**
   * Here the footer is a FrameLayout and dividerView and iconView are both ImageViews. layout is
   * fixed at 1 so that getRoot's cast matches the RelativeLayout root.
   */
  public DetailPanelBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout footerView,
      @NonNull ImageView dividerView, @NonNull ImageView iconView,
      @NonNull CustomTextView primaryText, @NonNull CustomTextView secondaryText,
      @NonNull CustomTextView tertiaryText, @NonNull CustomTextView quaternaryText) {
    this.layout = 1;
    this.rootView = rootView;
    this.footerView = footerView;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.quaternaryText = quaternaryText;
  }

  /**
   * In the ConstraintLayout variant all seven children are CustomTextViews, including dividerView,
   * iconView and footerView. layout 0 makes getRoot cast back to ConstraintLayout.
   */
  public DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView primaryText,
      @NonNull CustomTextView secondaryText, @NonNull CustomTextView tertiaryText,
      @NonNull CustomTextView quaternaryText, @NonNull CustomTextView footerView,
      @NonNull CustomTextView dividerView, @NonNull CustomTextView iconView) {
    this.layout = 0;
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.quaternaryText = quaternaryText;
    this.footerView = footerView;
    this.dividerView = dividerView;
    this.iconView = iconView;
  }
}
