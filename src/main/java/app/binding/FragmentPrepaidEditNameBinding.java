/*
 * Keeps the views of the screen for renaming a prepaid card: the name field, a button and the
 * toolbar. The constructor stores the four references it is given without looking anything up, and
 * getRoot returns the RelativeLayout at the top.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;

/**
 * View binding of layout fragment_prepaid_edit_name: the views that app.ralneno.BindingInflater looks up and keeps.
 */
public final class FragmentPrepaidEditNameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final CustomEditText nameEditText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * No checks are made here; each argument goes straight into its field.
   */
  public FragmentPrepaidEditNameBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton button, @NonNull CustomEditText nameEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.nameEditText = nameEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
