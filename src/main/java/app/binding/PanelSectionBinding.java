/*
 * Holds a panel or row whose root may be a LinearLayout or a ConstraintLayout, with variant
 * choosing the root's cast. bind checks eleven child ids under a LinearLayout root, keeps five
 * LinearLayouts and builds variant 0. The other constructors store views or nested bindings that a
 * caller supplies. The getters rename the five slots for row code.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

import androidx.viewbinding.ViewBindings;

public final class PanelSectionBinding implements ViewBinding {
  // Which of the layouts sharing this binding is held; decides the root's type
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View button;

  @NonNull
  public final View cCardInfo;

  @NonNull
  public final View textView1;

  /**
   * Declared as Object, like textView3, because the variant-4 constructor stores ViewBinding
   * objects here while the others store Views.
   */
  @NonNull
  public final Object textView2;

  @NonNull
  public final Object textView3;

  /**
   * Stores the variant as given, so the caller must pass a root whose type matches getRoot's cast
   * for that variant.
   */
  public PanelSectionBinding(@NonNull ViewGroup rootView, @NonNull View button,
      @NonNull View cCardInfo, @NonNull View textView1, @NonNull View textView2,
      @NonNull View textView3, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.button = button;
    this.cCardInfo = cCardInfo;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @NonNull
  public static PanelSectionBinding bind(@NonNull View rootView) {
    // As each lookup sets id first, a break leaves id naming the first view not found. Six of the
    // eleven ids are checked but not kept.
    int id;
    missingId: {
      id = 2131296782;
      if ((ImageView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131296897;
      LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = 2131296898;
      LinearLayout cardInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardInfoLayout == null) {
        break missingId;
      }

      id = 2131296927;
      LinearLayout textLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textLayout1 == null) {
        break missingId;
      }

      id = 2131296933;
      LinearLayout textLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textLayout2 == null) {
        break missingId;
      }

      id = 2131296974;
      LinearLayout textLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textLayout3 == null) {
        break missingId;
      }

      id = 2131297359;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131297361;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131297456;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131297468;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131297512;
      if ((CustomTextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups, to match getRoot's case 0.
      return new PanelSectionBinding((LinearLayout) rootView, buttonLayout, cardInfoLayout,
          textLayout1, textLayout2, textLayout3, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /*
   * The row names app.transaction.ui.ItemViewHolder reads (notification row, variant 3, built by
   * NotificationAdapter as (root, checkbox, icon, unreadIndicator, title, message)): topRow the
   * checkbox, iconView the type icon, middleRow the unread mark, panelB the title, panelA the text.
   */
  @NonNull
  public View getTopRow() {
    return button;
  }

  @NonNull
  public View getIconView() {
    return cCardInfo;
  }

  @NonNull
  public View getMiddleRow() {
    return textView1;
  }

  @NonNull
  public View getPanelB() {
    // The cast succeeds only when textView2 holds a View. For the variant-4 constructor, which
    // stores a ViewBinding, it throws ClassCastException unless that object is also a View.
    return (View) textView2;
  }

  @NonNull
  public View getPanelA() {
    return (View) textView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Case 1, and any value outside 0 to 5, cast to ConstraintLayout, and the rest cast to
    // LinearLayout. A root of the other type throws ClassCastException. For example, a variant-1
    // object built with a ConstraintLayout returns it unchanged.
    switch (variant) {
      case 0:
        return (LinearLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      case 2:
        return (LinearLayout) rootView;
      case 3:
        return (LinearLayout) rootView;
      case 4:
        return (LinearLayout) rootView;
      case 5:
        return (LinearLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  public PanelSectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView textView1,
      @NonNull LinearLayout button, @NonNull ViewBinding textView2,
      @NonNull LinearLayout cCardInfo, @NonNull ViewBinding textView3) {
    // Variant 4 matches the LinearLayout root. The ImageView goes to textView1, and the two
    // LinearLayouts go to button and cCardInfo.
    this.variant = 4;
    this.rootView = rootView;
    this.textView1 = textView1;
    this.button = button;
    this.textView2 = textView2;
    this.cCardInfo = cCardInfo;
    this.textView3 = textView3;
  }
}
