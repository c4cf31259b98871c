/*
 * Holds the views of the remove-payment-methods screen as final fields, set once by the public
 * constructor from views the caller has already found. Nothing here inflates a layout or looks up
 * a view, so each reference is exactly what the caller passed.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/** View binding for layout fragment_remove_payment_methods */
public final class FragmentRemovePaymentMethodsBinding implements ViewBinding {
  /**
   * getRoot returns this view. removePaymentMethodsRoot is a separate field and may or may not be
   * the same view, depending on what the caller passes.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton addBtn;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewCards;

  @NonNull
  public final RelativeLayout removePaymentMethodsRoot;

  /**
   * No argument is checked for null, so a null passed here is stored and only fails when later
   * code uses that field.
   */
  public FragmentRemovePaymentMethodsBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton addBtn, @NonNull ImageButton backBtn, @NonNull LinearLayout loadingLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewCards, @NonNull RelativeLayout removePaymentMethodsRoot) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.backBtn = backBtn;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.recyclerViewCards = recyclerViewCards;
    this.removePaymentMethodsRoot = removePaymentMethodsRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
