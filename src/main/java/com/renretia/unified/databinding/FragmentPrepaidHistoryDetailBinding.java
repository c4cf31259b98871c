/*
 * Holds the prepaid history detail screen: an action ConstraintLayout, a nested detail panel
 * binding, the toolbar, and text views for the title, additional info and s2pBadge. The
 * constructor stores everything as given, with no lookup or check.
 */
package com.renretia.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.binding.DetailPanelBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_history_detail: the views that PrepaidDetailBindingInflater looks up and keeps.
 */
public final class FragmentPrepaidHistoryDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * panel is a nested binding; the panel's own views are read through it.
   */
  @NonNull
  public final DetailPanelBinding panel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView additionalInfo;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final CustomTextView s2pBadge;

  public FragmentPrepaidHistoryDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout actionLayout, @NonNull DetailPanelBinding panel, @NonNull Toolbar toolbar, @NonNull CustomTextView additionalInfo, @NonNull CustomTextView title, @NonNull CustomTextView s2pBadge) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.panel = panel;
    this.toolbar = toolbar;
    this.additionalInfo = additionalInfo;
    this.title = title;
    this.s2pBadge = s2pBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, typed ConstraintLayout so callers need no cast.
    return rootView;
  }
}
