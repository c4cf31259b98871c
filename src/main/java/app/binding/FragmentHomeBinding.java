/*
 * Holds the home screen views: a FrameLayout root, two ImageViews and a RecyclerView. It has no
 * lookup or inflate code. Whoever builds it passes the views to the constructor, and getRoot
 * returns the root for display.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout fragment_home (2131493006), as HomeBindingInflater builds it.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the references without checks. The two ImageView parameters share a type, so swapping
   * them still compiles.
   */
  public FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView statusIcon, @NonNull ImageView notificationIcon, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.notificationIcon = notificationIcon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
