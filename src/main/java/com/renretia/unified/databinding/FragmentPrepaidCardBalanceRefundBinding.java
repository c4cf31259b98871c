/*
 * Holds the root and the toolbar of the prepaid balance refund screen plus three nested bindings:
 * the scroll form, the main screen and the multi-root. The views inside those nested bindings are
 * reached through them, not through this class, and the constructor stores everything as given.
 */
package com.renretia.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.binding.MainScreenBinding;
import app.binding.MultiRootBinding;
import app.binding.ScrollFormBinding;

/**
 * View binding of layout fragment_prepaid_card_balance_refund: the views that RefundBindingInflater looks up and keeps.
 */
public final class FragmentPrepaidCardBalanceRefundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollFormBinding scrollForm;

  @NonNull
  public final MainScreenBinding mainScreen;

  @NonNull
  public final MultiRootBinding multiRoot;

  @NonNull
  public final Toolbar toolbar;

  public FragmentPrepaidCardBalanceRefundBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollFormBinding scrollForm, @NonNull MainScreenBinding mainScreen, @NonNull MultiRootBinding multiRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.scrollForm = scrollForm;
    this.mainScreen = mainScreen;
    this.multiRoot = multiRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant ConstraintLayout return of the stored root.
    return rootView;
  }
}
