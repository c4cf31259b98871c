/*
 * Holds thirteen views of the inbox layout: a ConstraintLayout root, a delete button, containers
 * named for the list, empty, error and content areas, a selection bar with count and select-all
 * text, a RecyclerView and a toolbar. No lookup happens here. The constructor takes every view
 * from its caller and keeps it as a final field, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_inbox, the notification inbox,, as InboxFragmentInflater builds it.
 */
public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton deleteButton;

  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout selectionBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView emptyTitle;

  @NonNull
  public final CustomTextView selectedCount;

  /**
   * Typed as CustomTextView, not a button class, despite its name.
   */
  @NonNull
  public final CustomTextView selectAllButton;

  @NonNull
  public final CustomTextView errorView;

  /**
   * Arguments are matched by position. Three are ConstraintLayout, three are LinearLayout and four
   * are CustomTextView, so swapped arguments of the same type compile and put views in the wrong
   * fields.
   */
  public FragmentInboxBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton deleteButton, @NonNull ConstraintLayout listContainer, @NonNull ConstraintLayout emptyView, @NonNull LinearLayout errorContainer, @NonNull LinearLayout contentContainer, @NonNull LinearLayout selectionBar, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull CustomTextView emptyTitle, @NonNull CustomTextView selectedCount, @NonNull CustomTextView selectAllButton, @NonNull CustomTextView errorView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.listContainer = listContainer;
    this.emptyView = emptyView;
    this.errorContainer = errorContainer;
    this.contentContainer = contentContainer;
    this.selectionBar = selectionBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.emptyTitle = emptyTitle;
    this.selectedCount = selectedCount;
    this.selectAllButton = selectAllButton;
    this.errorView = errorView;
  }

  /**
   * Returns the root given to the constructor, which the host uses as the view tree of the screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
