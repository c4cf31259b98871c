/*
 * Builds and holds nine child views under a ConstraintLayout root: a toolbar, a card image and two
 * card texts, an info view with its anchor and image, a waived-cards text and a top-up button.
 * inflate inflates the fragment_vcc_topup_config layout and passes its root to bind. bind resolves
 * each child in field order, throws on the first absent one, and otherwise constructs the binding.
 * Fields never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** View binding for layout fragment_bramenia_config */
public final class FragmentBrameNiaConfigBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView imgCard;

  @NonNull
  public final CustomTextView txtCardNumber;

  @NonNull
  public final CustomTextView txtChangeCard;

  /**
   * Typed as a plain View and filled by bind from R.id.layout_info, so any view class at that id
   * passes the lookup; callers get only base View methods.
   */
  @NonNull
  public final View actionButton;

  /**
   * Also a plain View. It is looked up and required like the others, with no behavior attached
   * here.
   */
  @NonNull
  public final View viewInfoAnchor;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final CustomTextView waivedCardsText;

  @NonNull
  public final CustomButton btnTopUp;

  public FragmentBrameNiaConfigBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView imgCard, @NonNull CustomTextView txtCardNumber, @NonNull CustomTextView txtChangeCard, @NonNull View actionButton, @NonNull View viewInfoAnchor, @NonNull ImageView imgInfo, @NonNull CustomTextView waivedCardsText, @NonNull CustomButton btnTopUp) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.imgCard = imgCard;
    this.txtCardNumber = txtCardNumber;
    this.txtChangeCard = txtChangeCard;
    this.actionButton = actionButton;
    this.viewInfoAnchor = viewInfoAnchor;
    this.imgInfo = imgInfo;
    this.waivedCardsText = waivedCardsText;
    this.btnTopUp = btnTopUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since attaching is a direct addView call.
   */
  @NonNull
  public static FragmentBrameNiaConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is fragment_vcc_topup_config, so bind expects that layout's ids.
    // Inflating with false returns the new root rather than parent.
    View root = inflater.inflate(com.renretia.unified.R.layout.fragment_vcc_topup_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up every child view; the first one missing is reported by its resource name. */
  @NonNull
  public static FragmentBrameNiaConfigBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so the thrown message always names the id of the check that
    // failed.
    int id;
    id = com.renretia.unified.R.id.toolbar;
    Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.img_card;
    ImageView imgCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (imgCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.txt_card_number;
    CustomTextView txtCardNumber = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (txtCardNumber == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.txt_change_card;
    CustomTextView txtChangeCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (txtChangeCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.layout_info;
    // The id looked up is layout_info, not one named after the field, so changing that id in the
    // layout means changing it on this line.
    View actionButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (actionButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.view_info_anchor;
    View viewInfoAnchor = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (viewInfoAnchor == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.img_info;
    ImageView imgInfo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (imgInfo == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.txt_waived_cards;
    CustomTextView waivedCardsText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (waivedCardsText == null) {
      // Example: if txt_waived_cards is absent but all earlier ids resolve, seven lookups succeed,
      // this check throws, and btn_top_up is never searched.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = com.renretia.unified.R.id.btn_top_up;
    CustomButton btnTopUp = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (btnTopUp == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root cast throws ClassCastException if the inflated top view is not a ConstraintLayout;
    // the arguments follow constructor order.
    return new FragmentBrameNiaConfigBinding((ConstraintLayout) rootView, toolbar, imgCard, txtCardNumber, txtChangeCard, actionButton, viewInfoAnchor, imgInfo, waivedCardsText, btnTopUp);
  }
}
