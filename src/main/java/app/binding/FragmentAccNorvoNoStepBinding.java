/*
 * Keeps a LinearLayout root, one button, two RecyclerViews and a toolbar in public final fields
 * that the constructor assigns once. getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/** View binding for layout fragment_acc_delete_required_step */
public final class FragmentAccNorvoNoStepBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton button;

  /**
   * faqList and vehicleList are separate RecyclerViews in one layout, and each needs its own
   * adapter and layout manager before it shows anything.
   */
  @NonNull
  public final RecyclerView faqList;

  @NonNull
  public final RecyclerView vehicleList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigns all five references without checks.
   */
  public FragmentAccNorvoNoStepBinding(@NonNull LinearLayout rootView, @NonNull CustomButton button, @NonNull RecyclerView faqList, @NonNull RecyclerView vehicleList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.faqList = faqList;
    this.vehicleList = vehicleList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
