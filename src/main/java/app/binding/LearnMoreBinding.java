/*
 * Keeps the views of a learn-more screen in final fields set once by the constructor: a title, a
 * pager, a tab layout and a button. Callers wire the pager and button through these fields.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_learnmore, as LearnMoreBindingFactory builds it.
 */
public final class LearnMoreBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final ViewPager2 pager;

  public LearnMoreBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton button, @NonNull TabLayout tabLayout, @NonNull CustomTextView title, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.button = button;
    this.tabLayout = tabLayout;
    this.title = title;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
