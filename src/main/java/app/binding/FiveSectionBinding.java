/*
 * Holds a LinearLayout root and four LinearLayout sections that the caller has already found.
 * Nothing here inflates views or looks them up.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FiveSectionBinding implements ViewBinding {
  // Which of the layouts sharing this binding is held
  public final int variant;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout section1;

  @NonNull
  public final LinearLayout section2;

  @NonNull
  public final LinearLayout section3;

  @NonNull
  public final LinearLayout section4;

  public FiveSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout section1,
      @NonNull LinearLayout section2, @NonNull LinearLayout section3,
      @NonNull LinearLayout section4, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
    this.section4 = section4;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return rootView, so variant records the layout but does not change which view
    // is the root.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
