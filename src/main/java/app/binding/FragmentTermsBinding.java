/*
 * Keeps the views of the terms screen: an accept button and check box, a container, and a list and
 * a scroll view for the terms. The constructor stores the references it is given, and getRoot
 * returns the top FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/** View binding for layout fragment_terms */
public final class FragmentTermsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomButton acceptButton;

  @NonNull
  public final CheckBox acceptCheckBox;

  /**
   * A FrameLayout distinct from the root, though of the same type.
   */
  @NonNull
  public final FrameLayout termsContainer;

  @NonNull
  public final RecyclerView termsRecyclerView;

  @NonNull
  public final ScrollView termsScrollView;

  /**
   * Nothing is looked up or checked here; all six views come from the caller.
   */
  public FragmentTermsBinding(@NonNull FrameLayout rootView, @NonNull CustomButton acceptButton, @NonNull CheckBox acceptCheckBox, @NonNull FrameLayout termsContainer, @NonNull RecyclerView termsRecyclerView, @NonNull ScrollView termsScrollView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.acceptCheckBox = acceptCheckBox;
    this.termsContainer = termsContainer;
    this.termsRecyclerView = termsRecyclerView;
    this.termsScrollView = termsScrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
