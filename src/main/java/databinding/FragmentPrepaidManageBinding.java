/*
 * Holds the views of the prepaid manage screen: a root ConstraintLayout, a next button, a terms
 * checkbox with its text, a container layout and a toolbar. The constructor stores views that were
 * already found, and getRoot returns the root layout.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_manage: the views that PrepaidManageInflater looks up and keeps.
 */
public final class FragmentPrepaidManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnNext;

  @NonNull
  public final CheckBox cbTerms;

  @NonNull
  public final LinearLayout linkCardFragLayout;

  @NonNull
  public final Toolbar tb;

  @NonNull
  public final CustomTextView tvTerms;

  /**
   * Stores the six views in the order given, with no checks. Callers must pass them in exactly
   * this order.
   */
  public FragmentPrepaidManageBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton btnNext, @NonNull CheckBox cbTerms, @NonNull LinearLayout linkCardFragLayout, @NonNull Toolbar tb, @NonNull CustomTextView tvTerms) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cbTerms = cbTerms;
    this.linkCardFragLayout = linkCardFragLayout;
    this.tb = tb;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
