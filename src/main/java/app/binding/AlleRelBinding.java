/*
 * Holds the views of alle_rel: a button, a title, a TabLayout and a ViewPager2 under a
 * RelativeLayout root. The constructor stores them as given. The fields are final, so the set of
 * views stays fixed for the life of this object.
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
 * View binding of layout alle_rel (2131493076), as AlleRelBindingInflater builds it.
 */
public final class AlleRelBinding implements ViewBinding {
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

  /**
   * The five references are kept as passed. Nothing here links tabLayout to pager; any pairing of
   * tabs and pages is done by the code that uses this binding.
   */
  public AlleRelBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton button, @NonNull TabLayout tabLayout, @NonNull CustomTextView title, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.button = button;
    this.tabLayout = tabLayout;
    this.title = title;
    this.pager = pager;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
