/*
 * Collects nine views of one ConstraintLayout-rooted layout, the root included, into public final
 * fields that the constructor sets once. Screen code reads the fields directly and uses getRoot as
 * the content view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout elme_lin_setup: the views that SetupBindingInflater looks up and keeps.
 */
public final class ElmeLinSetupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnNext;

  /**
   * Kept as a base View, so only generic operations such as visibility changes apply without a
   * cast.
   */
  @NonNull
  public final View dimView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInfo;

  /**
   * The binding holds only the list widget; no adapter or layout manager is attached here.
   */
  @NonNull
  public final RecyclerView pRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvBalanceDescription;

  @NonNull
  public final CustomTextView tvTitle;

  public ElmeLinSetupBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton btnNext, @NonNull View dimView, @NonNull ImageView ivBack, @NonNull ImageView ivInfo, @NonNull RecyclerView pRecyclerView, @NonNull Toolbar toolbar, @NonNull CustomTextView tvBalanceDescription, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.dimView = dimView;
    this.ivBack = ivBack;
    this.ivInfo = ivInfo;
    this.pRecyclerView = pRecyclerView;
    this.toolbar = toolbar;
    this.tvBalanceDescription = tvBalanceDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
