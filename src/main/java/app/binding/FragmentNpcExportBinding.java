/*
 * Holds the views of the export screen: a list, a select-all label, a summary label, an export
 * button and a toolbar. The constructor only stores the references it is given, and getRoot hands
 * back the ConstraintLayout at the top.
 */
package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_npc_export: the views that NpcExportBindingInflater looks up and keeps.
 */
public final class FragmentNpcExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton exportButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView selectAll;

  @NonNull
  public final CustomTextView summaryText;

  /**
   * Each argument is stored unchanged in its field; nothing is looked up or checked here, so the
   * caller must already have found the views.
   */
  public FragmentNpcExportBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton exportButton, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull CustomTextView selectAll, @NonNull CustomTextView summaryText) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.selectAll = selectAll;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
