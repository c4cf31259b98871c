/*
 * Wraps the views of a card layout that exists in two shapes, recorded in variant. bind looks up
 * each required child of a ConstraintLayout root by id. It throws NullPointerException naming the
 * first one absent, or builds variant 0. The second constructor stores a variant-1 set where the
 * image and badge slots hold other view types. getRoot reads variant to pick which stored view is
 * the root, so the constructor chosen fixes the root for the object's life.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Two variants share this type. In variant 0 cardContainer is a ConstraintLayout root. In variant 1
 * cardContainer holds an ImageView and container is returned as the root.
 */
public final class DetailCardBinding implements ViewBinding {
  // Which of the layouts sharing this binding is held; decides which field is the root
  public final int variant;

  /**
   * A RelativeLayout in both variants. In variant 1 getRoot returns it, and in variant 0 it is a
   * child that bind found.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * Declared as View because variant 0 stores the ConstraintLayout root here and variant 1 stores
   * an ImageView. getRoot casts it only for variant 0. For the same reason overlay is a
   * RelativeLayout in variant 0 and an ImageView in variant 1.
   */
  @NonNull
  public final View cardContainer;

  @NonNull
  public final View overlay;

  @NonNull
  public final CustomTextView thirdLabel;

  @NonNull
  public final CustomTextView fourthLabel;

  @NonNull
  public final CustomTextView fifthLabel;

  @NonNull
  public final CustomTextView sixthLabel;

  /**
   * firstLabel and secondLabel take the textViewAmount and textViewFrom arguments. thirdLabel to
   * sixthLabel take textView1 to textView4 in order.
   */
  @NonNull
  public final CustomTextView firstLabel;

  @NonNull
  public final CustomTextView secondLabel;

  /**
   * An AppCompatImageView in variant 0 and a CustomTextView in variant 1, hence the View type.
   */
  @NonNull
  public final View badge;

  public DetailCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout frmNbr, @NonNull AppCompatImageView checkBox,
      @NonNull RelativeLayout relativeLayout, @NonNull CustomTextView textView1,
      @NonNull CustomTextView textView2, @NonNull CustomTextView textView3,
      @NonNull CustomTextView textView4, @NonNull CustomTextView textViewAmount,
      @NonNull CustomTextView textViewFrom) {
    this.variant = 0;
    this.cardContainer = rootView;
    this.container = frmNbr;
    this.badge = checkBox;
    this.overlay = relativeLayout;
    this.thirdLabel = textView1;
    this.fourthLabel = textView2;
    this.fifthLabel = textView3;
    this.sixthLabel = textView4;
    this.firstLabel = textViewAmount;
    this.secondLabel = textViewFrom;
  }

  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break out of this block leaves id holding
    // the first view not found, and the code after the block can name it.
    missingId: {
      id = 2131296362;
      RelativeLayout frmNbr = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (frmNbr == null) {
        break missingId;
      }

      id = 2131296831;
      AppCompatImageView checkBox = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast only after the first two lookups succeed. A root that is not a
      // ConstraintLayout then fails with ClassCastException rather than the missing-view error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      id = 2131297171;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131297362;
      CustomTextView textView1 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297363;
      CustomTextView textView2 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131297388;
      CustomTextView textView3 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131297415;
      CustomTextView textView4 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131297513;
      CustomTextView textViewAmount = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewAmount == null) {
        break missingId;
      }

      id = 2131297622;
      CustomTextView textViewFrom = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFrom == null) {
        break missingId;
      }

      // These two ids are only checked for presence. The views are not kept, yet bind still fails
      // if either is absent.
      id = 2131297632;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131297633;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      return new DetailCardBinding(constraintLayout, frmNbr, checkBox, relativeLayout,
          textView1, textView2, textView3, textView4, textViewAmount, textViewFrom);
    }
    // getResourceName turns the numeric id into its resource name for the message, whichever
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    // Variant 0 returns the ConstraintLayout. Any other variant returns container rather than
    // cardContainer.
    switch (variant) {
      case 0:
        // The cast holds for objects from the first constructor, whose rootView parameter is a
        // ConstraintLayout.
        return (ConstraintLayout) cardContainer;
      default:
        return container;
    }
  }

  /**
   * Variant 1. Here cardContainer and overlay hold ImageViews, badge holds a CustomTextView,
   * and container serves as the root.
   */
  public DetailCardBinding(@NonNull RelativeLayout frmNbr, @NonNull ImageView rootView,
      @NonNull ImageView relativeLayout, @NonNull CustomTextView textView1,
      @NonNull CustomTextView textView2, @NonNull CustomTextView textView3,
      @NonNull CustomTextView textView4, @NonNull CustomTextView textViewAmount,
      @NonNull CustomTextView textViewFrom, @NonNull CustomTextView checkBox) {
    // Arguments come in a different order from the variant-0 constructor: container comes first,
    // and badge, here a CustomTextView, comes last.
    this.variant = 1;
    this.container = frmNbr;
    this.cardContainer = rootView;
    this.overlay = relativeLayout;
    this.thirdLabel = textView1;
    this.fourthLabel = textView2;
    this.fifthLabel = textView3;
    this.sixthLabel = textView4;
    this.firstLabel = textViewAmount;
    this.secondLabel = textViewFrom;
    this.badge = checkBox;
  }
}
