/*
 * Keeps the views of the prepaid auto top-up settings screen in final fields: a submit button, an
 * amount field, two radio groups, the card preview images, a toolbar and five text views. The
 * constructor stores views that were already looked up and does no checks of its own. Two extra
 * getters hand out tvSubtitle and ivIcon under other names, so both names reach the same view
 * objects.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomEditText;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_a_t_u_config: the views that ConfigBindingInflater looks up and keeps.
 */
public final class FragmentPrepaidATUConfigBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton btnSubmit;

  /**
   * Typed as a plain View, so a caller needs a cast to use any widget-specific methods.
   */
  @NonNull
  public final View viewCardPreview;

  @NonNull
  public final CustomEditText etAmount;

  @NonNull
  public final FrameLayout flCardPreview;

  @NonNull
  public final ImageView ivCardPreview;

  @NonNull
  public final ImageView ivCardPreviewArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivBadge;

  /**
   * rgAmount and rgThreshold are separate groups, so picking a button in one does not clear the
   * other.
   */
  @NonNull
  public final RadioGroup rgAmount;

  @NonNull
  public final RadioGroup rgThreshold;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvSubtitle;

  @NonNull
  public final CustomTextView tvInfo;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final CustomTextView tvNote;

  /**
   * Stores all seventeen views by position, with no lookups and no checks. Swapping two arguments
   * of the same type gives no error; with five CustomTextViews, four ImageViews and two
   * RadioGroups, this can happen easily.
   */
  public FragmentPrepaidATUConfigBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton btnSubmit, @NonNull View viewCardPreview, @NonNull CustomEditText etAmount, @NonNull FrameLayout flCardPreview, @NonNull ImageView ivCardPreview, @NonNull ImageView ivCardPreviewArrow, @NonNull ImageView ivIcon, @NonNull ImageView ivBadge, @NonNull RadioGroup rgAmount, @NonNull RadioGroup rgThreshold, @NonNull Toolbar toolbar, @NonNull CustomTextView tvSubtitle, @NonNull CustomTextView tvInfo, @NonNull CustomTextView tvCancel, @NonNull CustomTextView tvHeader, @NonNull CustomTextView tvNote) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.viewCardPreview = viewCardPreview;
    this.etAmount = etAmount;
    this.flCardPreview = flCardPreview;
    this.ivCardPreview = ivCardPreview;
    this.ivCardPreviewArrow = ivCardPreviewArrow;
    this.ivIcon = ivIcon;
    this.ivBadge = ivBadge;
    this.rgAmount = rgAmount;
    this.rgThreshold = rgThreshold;
    this.toolbar = toolbar;
    this.tvSubtitle = tvSubtitle;
    this.tvInfo = tvInfo;
    this.tvCancel = tvCancel;
    this.tvHeader = tvHeader;
    this.tvNote = tvNote;
  }

  /** The card number and brand icon under the names SofCallbackHandler reads them by. */
  @NonNull
  public CustomTextView getCardNumberView() {
    // Returns the tvSubtitle field itself, so text set through either name shows on the same view.
    return tvSubtitle;
  }

  @NonNull
  public ImageView getCardIconView() {
    return ivIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
