/*
 * Holds either a form layout (variant 0) or a screen with a TabLayout and a ViewPager2 (variant 1)
 * under one set of fields. inflate inflates the form, checks eight child ids under a LinearLayout
 * root and builds variant 0. The second constructor stores the tab, pager and container views in
 * slots named after the form. Most slots are declared as View so both shapes fit, and getRoot
 * returns rootView for either variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

import androidx.viewbinding.ViewBindings;

public final class TabScreenBinding implements ViewBinding {
  // Which of the layouts sharing this binding is held
  public final int variant;

  @NonNull
  public final LinearLayout rootView;

  /**
   * An ImageView in variant 0 and a LinearLayout in variant 1. textView2 likewise holds a
   * LinearLayout in variant 1.
   */
  @NonNull
  public final View imageView;

  @NonNull
  public final RelativeLayout llFooter;

  @NonNull
  public final CustomButton submitButton;

  @NonNull
  public final CustomTextView textView1;

  @NonNull
  public final View textView2;

  /**
   * In variant 1 this holds a TabLayout, textViewFail holds a RelativeLayout and textViewSuccess
   * holds a ViewPager2, so code reading them as text views must check variant first.
   */
  @NonNull
  public final View textView3;

  @NonNull
  public final View textViewFail;

  @NonNull
  public final View textViewSuccess;

  public TabScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull RelativeLayout llFooter, @NonNull CustomButton submitButton,
      @NonNull CustomTextView textView1, @NonNull CustomTextView textView2,
      @NonNull CustomTextView textView3, @NonNull CustomTextView textViewFail,
      @NonNull CustomTextView textViewSuccess) {
    this.variant = 0;
    this.rootView = rootView;
    this.imageView = imageView;
    this.llFooter = llFooter;
    this.submitButton = submitButton;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textViewFail = textViewFail;
    this.textViewSuccess = textViewSuccess;
  }

  @NonNull
  public static TabScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent only supplies layout parameters and may be null. The root is never attached here,
    // so the caller adds it where needed.
    View root = inflater.inflate(2131493220, parent, false);
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id on the first view not found for the
      // message below.
      id = 2131296822;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131296843;
      RelativeLayout llFooter = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (llFooter == null) {
        break missingId;
      }

      // The root cast comes after the first two lookups. A root that is not a LinearLayout then
      // raises ClassCastException instead of the missing-view error.
      LinearLayout linearLayout = (LinearLayout) root;
      id = 2131297190;
      CustomButton submitButton = (CustomButton) ViewBindings.findChildViewById(root, id);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131297392;
      CustomTextView textView1 = (CustomTextView) ViewBindings.findChildViewById(root, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297423;
      CustomTextView textView2 = (CustomTextView) ViewBindings.findChildViewById(root, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131297615;
      CustomTextView textView3 = (CustomTextView) ViewBindings.findChildViewById(root, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131297623;
      CustomTextView textViewFail = (CustomTextView) ViewBindings.findChildViewById(root, id);
      if (textViewFail == null) {
        break missingId;
      }

      id = 2131297631;
      CustomTextView textViewSuccess = (CustomTextView) ViewBindings.findChildViewById(root, id);
      if (textViewSuccess == null) {
        break missingId;
      }

      return new TabScreenBinding(linearLayout, imageView, llFooter, submitButton,
          textView1, textView2, textView3, textViewFail, textViewSuccess);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return rootView, so variant does not change the root.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  public TabScreenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout imageView,
      @NonNull LinearLayout textView2, @NonNull CustomButton submitButton,
      @NonNull TabLayout textView3, @NonNull RelativeLayout llFooter,
      @NonNull RelativeLayout textViewFail, @NonNull CustomTextView textView1,
      @NonNull ViewPager2 textViewSuccess) {
    // Parameters come in a different order from the variant-0 constructor. Of the five text-named
    // slots, only textView1 holds a CustomTextView in both variants.
    this.variant = 1;
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView2 = textView2;
    this.submitButton = submitButton;
    this.textView3 = textView3;
    this.llFooter = llFooter;
    this.textViewFail = textViewFail;
    this.textView1 = textView1;
    this.textViewSuccess = textViewSuccess;
  }
}
