/*
 * Holds the root RelativeLayout, the image and the label of one prepaid learn-more slide, stored
 * by the constructor without lookup or check.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_learnmore_slide: the views that PrepaidLearnMoreSlideBindingInflater looks up and keeps.
 */
public final class FragmentPrepaidLearnmoreSlideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomTextView label;

  public FragmentPrepaidLearnmoreSlideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image, @NonNull CustomTextView label) {
    this.rootView = rootView;
    this.image = image;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Covariant RelativeLayout return of the stored root.
    return rootView;
  }
}
