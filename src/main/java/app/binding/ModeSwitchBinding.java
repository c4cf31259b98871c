/*
 * Serves several small layouts with one binding type, told apart by layoutType. inflate reads a
 * LinearLayout holding a RecyclerView and a text and marks it type 0. inflateAttached reads a
 * LinearLayout with a single text and marks it type 1. The RecyclerView constructor uses type 4.
 * getRoot returns container for types 0 to 3 and content for any other type, and in both
 * constructors rootLayout and headerText repeat container and content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.nets.customview.CustomTextView;

public final class ModeSwitchBinding implements ViewBinding {
  // Which layout this binding was created for; decides which view is the root.
  public final int layoutType;

  @NonNull
  public final ViewGroup container;

  @NonNull
  public final View content;

  /** container and content under the names the header rows use (app.history.ui.TransactionViewHolder). */
  @NonNull
  public final ViewGroup rootLayout;

  @NonNull
  public final View headerText;

  /**
   * The caller chooses layoutType. It must be 0 to 3 for getRoot to return container; any other
   * value makes getRoot cast content to RecyclerView.
   */
  public ModeSwitchBinding(int layoutType, @NonNull View content, @NonNull ViewGroup container) {
    this.layoutType = layoutType;
    this.container = container;
    this.content = content;
    this.rootLayout = container;
    this.headerText = content;
  }

  @NonNull
  public static ModeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and is not attached, so the caller adds it to a
    // container itself.
    View rootView = inflater.inflate(2131492925, null, false);
    int id;
    missingId: {
      id = 2131297136;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297618;
      CustomTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The text is looked up here only to require that it exists. content is the RecyclerView and
      // container is the LinearLayout root.
      return new ModeSwitchBinding(0, recyclerView, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ModeSwitchBinding inflateAttached(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent supplies only layout parameters. attachToRoot is false, so the caller must still add
    // the returned root to a container.
    View root = inflater.inflate(2131493097, parent, false);
    CustomTextView name = ViewBindings.findChildViewById(root, 2131297588);
    if (name == null) {
      String missingId = root.getResources().getResourceName(2131297588);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Type 1 makes getRoot return this LinearLayout, and content here is the text view.
    return new ModeSwitchBinding(1, name, (LinearLayout) root);
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Example: the RecyclerView constructor sets type 4, which falls to the default branch and
    // returns content, the first RecyclerView passed in. Types 0 to 3 return container instead,
    // cast to its layout class.
    switch (layoutType) {
      case 0:
        return (LinearLayout) container;
      case 1:
        return (LinearLayout) container;
      case 2:
        return (ConstraintLayout) container;
      case 3:
        return (LinearLayout) container;
      default:
        return (RecyclerView) content;
    }
  }

  /**
   * Both arguments are RecyclerViews, and type 4 routes getRoot to content rather than container.
   */
  public ModeSwitchBinding(@NonNull RecyclerView content, @NonNull RecyclerView container) {
    this.layoutType = 4;
    this.content = content;
    this.container = container;
    this.rootLayout = container;
    this.headerText = content;
  }
}
