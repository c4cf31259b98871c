/*
 * Groups the views of one layout under public final fields, so screen code can reach its button,
 * images, card list, toolbar and labels without repeated lookups. The caller resolves every view
 * and passes it to the constructor. getRoot then returns the top ConstraintLayout for use as the
 * content view.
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
 * View binding of layout container, the auto top-up card choice screen (PrepaidAtuSetUpFragment), as SetUpBindingInflater builds it.
 */
public final class ContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnNextSubmit;

  /**
   * Typed only as View, so any subclass-specific method needs a cast first.
   */
  @NonNull
  public final View clInput;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final RecyclerView rvCards;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvLabel;

  @NonNull
  public final CustomTextView tvTitle;

  public ContainerBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton btnNextSubmit, @NonNull View clInput, @NonNull ImageView ivHeader, @NonNull ImageView ivInfo, @NonNull RecyclerView rvCards, @NonNull Toolbar toolbar, @NonNull CustomTextView tvLabel, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnNextSubmit = btnNextSubmit;
    this.clInput = clInput;
    this.ivHeader = ivHeader;
    this.ivInfo = ivInfo;
    this.rvCards = rvCards;
    this.toolbar = toolbar;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
