package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds three LinearLayouts. Callers such as PurseDetailBinding confirm that the views exist
 * before constructing it.
 */
public final class FourSectionBinding implements ViewBinding {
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

  public FourSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout section1,
      @NonNull LinearLayout section2, @NonNull LinearLayout section3, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return rootView, so any variant value yields the same root.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
