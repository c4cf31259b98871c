/*
 * Holds the views of fragment_announcement: a ViewPager2 and a TabLayout beside two FrameLayout
 * references. The constructor stores all four, and getRoot returns rootView.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of layout fragment_announcement, as AnnouncementBindingInflater builds it.
 */
public final class AnnouncementBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * rootView and rootLayout arrive as separate arguments. Whether they are the same object depends
   * on the caller, and getRoot returns only rootView.
   */
  public AnnouncementBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
