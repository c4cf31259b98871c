/*
 * Holds the root, the next button, the tab strip, the title and the pager of the first tutorial
 * screen, as passed to the constructor. The TabLayout and the ViewPager2 are separate fields and
 * nothing here links them, so the code using this binding decides how the tabs follow the pages.
 */
package com.renretia.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_first_tutorial, as FirstTutorialBindingInflater builds it.
 */
public final class FragmentFirstTutorialBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton nextButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final ViewPager2 pager;

  public FragmentFirstTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton nextButton, @NonNull TabLayout tabLayout, @NonNull CustomTextView title, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.tabLayout = tabLayout;
    this.title = title;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root as ConstraintLayout so callers need no cast.
    return rootView;
  }
}
