/*
 * Keeps the views of the prepaid top-up screen: a list of cards, a top-up button, the toolbar and
 * a group of image and text views named atu. The constructor only copies the references it
 * receives into final fields, and getRoot returns the ConstraintLayout at the top.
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
 * View binding of layout fragment_prepaid_top_up: the views that TopUpBindingInflater looks up and keeps.
 */
public final class FragmentPrepaidTopUpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnTopUp;

  /**
   * Typed as a plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View discView;

  @NonNull
  public final ImageView ivAtu;

  @NonNull
  public final ImageView ivAtuInfo;

  @NonNull
  public final RecyclerView rvCards;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvAtuLink;

  @NonNull
  public final CustomTextView tvAtuStatus;

  @NonNull
  public final CustomTextView tviewVCCTitle;

  /**
   * No lookup or check happens here; whoever calls this must already have found all ten views.
   */
  public FragmentPrepaidTopUpBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton btnTopUp, @NonNull View discView, @NonNull ImageView ivAtu, @NonNull ImageView ivAtuInfo, @NonNull RecyclerView rvCards, @NonNull Toolbar toolbar, @NonNull CustomTextView tvAtuLink, @NonNull CustomTextView tvAtuStatus, @NonNull CustomTextView tviewVCCTitle) {
    this.rootView = rootView;
    this.btnTopUp = btnTopUp;
    this.discView = discView;
    this.ivAtu = ivAtu;
    this.ivAtuInfo = ivAtuInfo;
    this.rvCards = rvCards;
    this.toolbar = toolbar;
    this.tvAtuLink = tvAtuLink;
    this.tvAtuStatus = tvAtuStatus;
    this.tviewVCCTitle = tviewVCCTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
