/*
 * Groups a wallet screen's views: a LinearLayout root, three nested bindings for included header,
 * footer and sidebar layouts, a RecyclerView, a Toolbar and its title text. Everything comes in
 * already found, and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class WalletScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * header, footer and sidebar are bindings rather than views. Their children are reached through
   * them, not through rootView.
   */
  @NonNull
  public final WalletHeaderBinding header;

  @NonNull
  public final WalletFooterBinding footer;

  @NonNull
  public final WalletSidebarBinding sidebar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView titleText;

  public WalletScreenBinding(@NonNull LinearLayout rootView, @NonNull WalletHeaderBinding header,
      @NonNull WalletFooterBinding footer, @NonNull WalletSidebarBinding sidebar,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.header = header;
    this.footer = footer;
    this.sidebar = sidebar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
