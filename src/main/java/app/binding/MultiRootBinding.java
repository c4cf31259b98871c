/*
 * Wraps the views of several panel layouts in one type: a root ViewGroup, one divider view, one
 * label, and a layout tag. getRoot uses the tag to cast the root back to ConstraintLayout,
 * ScrollView or RelativeLayout. bind and bindWithImage take an already inflated root and check
 * that a set of child IDs exist. They throw a NullPointerException naming the first missing one,
 * and otherwise build the binding with tag 1 or 4. The two constructors store the same fields and
 * take divider and label in opposite order.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

public final class MultiRootBinding implements ViewBinding {
  // Which layout this binding was created for; decides the type of the root view.
  public final int layout;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  /**
   * The caller's layout tag must match rootView's class for getRoot's cast to succeed.
   */
  public MultiRootBinding(@NonNull ViewGroup rootView, @NonNull View divider,
      @NonNull CustomTextView label, int layout) {
    this.layout = layout;
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
  }

  /**
   * Requires three children. The CustomButton becomes divider and the third text becomes label,
   * and tag 1 makes getRoot cast to ConstraintLayout. The second text must exist but is not held.
   */
  @NonNull
  public static MultiRootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296474;
      CustomButton badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131297618;
      CustomTextView allAppsRow = ViewBindings.findChildViewById(rootView, id);
      if (allAppsRow == null) {
        break missingId;
      }

      id = 2131297675;
      CustomTextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      // The View cast makes the call match the constructor taking (ViewGroup, View,
      // CustomTextView, int). The ConstraintLayout cast throws unless the root really is one.
      return new MultiRootBinding((ViewGroup) (ConstraintLayout) rootView, (View) badge,
          sectionLabel, 1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Requires four children and binds the ImageView and the first text. The other two texts must be
   * present, but no field holds them.
   */
  @NonNull
  public static MultiRootBinding bindWithImage(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296727;
      ImageView secretImage = ViewBindings.findChildViewById(rootView, id);
      if (secretImage == null) {
        break missingId;
      }

      id = 2131297362;
      CustomTextView secretText = ViewBindings.findChildViewById(rootView, id);
      if (secretText == null) {
        break missingId;
      }

      id = 2131297456;
      CustomTextView secretTitle = ViewBindings.findChildViewById(rootView, id);
      if (secretTitle == null) {
        break missingId;
      }

      id = 2131297632;
      CustomTextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      // This call matches the first constructor, so the ImageView becomes divider and secretText
      // the label. Tag 4 falls to getRoot's default branch, which is a ConstraintLayout cast.
      return new MultiRootBinding((ConstraintLayout) rootView, secretImage, secretText, 4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The panel's root under the name PrepaidCardTerminateFragment reads (it shows/hides panels). */
  @NonNull
  public ViewGroup getContainer() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Every branch returns rootView; the cast only checks the class. A bind result, with tag 1,
    // must be a ConstraintLayout, and tag 2 or 3 needs a ScrollView or RelativeLayout root, or a
    // ClassCastException follows.
    switch (layout) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      case 2:
        return (ScrollView) rootView;
      case 3:
        return (RelativeLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  /**
   * Takes label before divider. A TextView label is accepted here, while the other constructor
   * wants a CustomTextView.
   */
  public MultiRootBinding(@NonNull ViewGroup rootView, @NonNull TextView label,
      @NonNull View divider, int layout) {
    this.layout = layout;
    this.rootView = rootView;
    this.label = label;
    this.divider = divider;
  }
}
