/*
 * Gives one holder of a root, an image slot and two text slots for several row and dialog layouts,
 * with variant recording which one it holds. inflate builds variant 1 from a LinearLayout root
 * after checking three child ids. The other constructors store views a caller found itself, and
 * one of them fixes variant 4. The many getters are alternate names over the same four fields, and
 * getRoot casts rootView to the type its variant implies.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemRowBinding implements ViewBinding {
  // Which of the layouts sharing this binding is held; decides the root's type
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  /**
   * Declared as View because the three-text constructor puts a CustomTextView here instead of an
   * image.
   */
  @NonNull
  public final View imageView;

  @NonNull
  public final View textView1;

  @NonNull
  public final TextView textView2;

  public ItemRowBinding(@NonNull ViewGroup rootView, @NonNull ImageView imageView,
      @NonNull CustomTextView textView1, @NonNull CustomTextView textView2, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root is not attached anywhere and the caller must add or
    // show it.
    View root = inflater.inflate(2131492930, null, false);
    int id;
    missingId: {
      id = 2131296772;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297429;
      CustomTextView textView1 = (CustomTextView) ViewBindings.findChildViewById(root, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297430;
      CustomTextView textView2 = (CustomTextView) ViewBindings.findChildViewById(root, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's case 1 for the variant passed here.
      return new ItemRowBinding((LinearLayout) root, imageView, textView1, textView2, 1);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /*
   * Names the callers read. The small amount/info dialog (inflate, variant 1): caption, label and
   * the close image. The wallet card row of the VCC history (variant 5): walletCard (the row),
   * statusIcon, cardNumberText (label) and balanceText (value).
   */
  @NonNull
  public TextView getCaption() {
    // The cast holds when textView1 is a TextView, as both constructors taking CustomTextView
    // there ensure. The constructor taking a CustomButton accepts any View in that slot, and then
    // this cast throws ClassCastException.
    return (TextView) textView1;
  }

  @NonNull
  public TextView getLabel() {
    return textView2;
  }

  @NonNull
  public View getImage() {
    return imageView;
  }

  /** The same info dialog under the names of the auto top-up edit screen (ElmeLinEditFragment). */
  @NonNull
  public View getTvTitle() {
    return textView1;
  }

  @NonNull
  public View getTvMessage() {
    return textView2;
  }

  @NonNull
  public View getLlContainer() {
    return rootView;
  }

  /** The info dialog's root under the name BundleResultHandler kind 4 reads. */
  @NonNull
  public View getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getIvClose() {
    return imageView;
  }

  @NonNull
  public ViewGroup getWalletCard() {
    return rootView;
  }

  @NonNull
  public View getStatusIcon() {
    return imageView;
  }

  @NonNull
  public View getCardNumberText() {
    return textView1;
  }

  @NonNull
  public TextView getBalanceText() {
    return textView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Each case casts rootView, so a stored root of another type throws ClassCastException here.
    // For example, inflate stores a LinearLayout with variant 1, which case 1 returns unchanged.
    switch (variant) {
      case 0:
        return (FrameLayout) rootView;
      case 1:
        return (LinearLayout) rootView;
      case 2:
        return (ConstraintLayout) rootView;
      case 3:
        return (ConstraintLayout) rootView;
      case 4:
        return (LinearLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  public ItemRowBinding(@NonNull ViewGroup rootView, @NonNull CustomButton textView2,
      @NonNull View textView1, @NonNull View imageView, int variant) {
    // Here textView2 holds a CustomButton, which the field type shows is a TextView, while
    // textView1 and imageView may be any View.
    this.variant = variant;
    this.rootView = rootView;
    this.textView2 = textView2;
    this.textView1 = textView1;
    this.imageView = imageView;
  }

  public ItemRowBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView textView1,
      @NonNull CustomTextView textView2, @NonNull CustomTextView imageView) {
    // Fixes variant 4, whose getRoot case casts to LinearLayout like the parameter type. All three
    // slots hold CustomTextViews.
    this.variant = 4;
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.imageView = imageView;
  }
}
