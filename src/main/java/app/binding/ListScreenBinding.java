/*
 * Holds the views of a list screen that the caller has already found: a toolbar, a RecyclerView, a
 * body LinearLayout, a footer and a nested header row binding. It does no lookup itself, and
 * getRoot always returns the LinearLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding rather than a view, so its own getRoot gives the header's root view.
   */
  @NonNull
  public final ItemRowBinding header;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  public ListScreenBinding(@NonNull LinearLayout rootView, @NonNull ItemRowBinding header,
      @NonNull LinearLayout footer, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.header = header;
    this.footer = footer;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /** The names vcc.history.VccAllHistoryFragment reads: the transaction list and the body row. */
  @NonNull
  public RecyclerView getList() {
    return recyclerView;
  }

  @NonNull
  public LinearLayout getBody() {
    return linearLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
