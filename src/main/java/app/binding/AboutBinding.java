/*
 * Holds the views of fragment_about: the root LinearLayout, a RecyclerView, a toolbar and a
 * CustomTextView. The constructor only stores the references it is given, and getRoot hands back
 * the same root object each time.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_about */
public final class AboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CustomTextView callCenter;

  /**
   * Each argument is kept as passed, with no lookup or null check, so whoever builds this object
   * decides which views the fields point to.
   */
  public AboutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list, @NonNull Toolbar toolBar, @NonNull CustomTextView callCenter) {
    this.rootView = rootView;
    this.list = list;
    this.toolBar = toolBar;
    this.callCenter = callCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
