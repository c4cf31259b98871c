/*
 * Keeps the views of the prepaid card list screen, among them a nested binding for the empty-state
 * view, a pull-to-refresh container and the card list. Instances are built through inflate, which
 * hands the work to another object, while the constructor only stores what it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout fragment_prepaid_card: the views that FragmentPrepaidPickCardInflater looks up and keeps.
 */
public final class FragmentPrepaidCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * A binding of its own rather than a single view, so the empty-state views are reached through
   * it.
   */
  @NonNull
  public final InflatedLayoutBinding emptyState;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView cardList;

  public FragmentPrepaidCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image, @NonNull InflatedLayoutBinding emptyState, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView cardList) {
    this.rootView = rootView;
    this.image = image;
    this.emptyState = emptyState;
    this.refreshLayout = refreshLayout;
    this.cardList = cardList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepaidCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes all three arguments through unchanged and returns whatever the inflater object
    // builds.
    return app.adapter.FragmentPrepaidPickCardInflater.INSTANCE.invoke(inflater, parent, attachToParent);
  }
}
