/*
 * Inflates a list screen and returns a binding to its views: a ConstraintLayout root, a Toolbar, a
 * title and two other texts, a CustomButton, a LinearLayout and a RecyclerView. inflate checks
 * eleven child IDs in order and throws a NullPointerException naming the first one it cannot find.
 * The binding is built only once all eleven are present, even though it holds seven of them. The
 * constructor also points filterCountText at titleText, so both fields name one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

public final class MainListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView footerText;

  /** The filter count of the export screens (HistoryExportFragment) shows in the title text. */
  public final CustomTextView filterCountText;

  public MainListBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton actionButton,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull CustomTextView titleText,
      @NonNull CustomTextView subtitleText, @NonNull CustomTextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    // filterCountText is the same CustomTextView as titleText. Text set through either field
    // replaces what the other shows.
    this.filterCountText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies only layout parameters, and the view is attached below by hand.
    // That step needs a non-null parent when attachToParent is true.
    View rootView = inflater.inflate(2131493004, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Each lookup sets id before searching. A break therefore leaves id on the view that was
    // missing, and the exception names it.
    missingId: {
      id = 2131296404;
      CustomButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // This FrameLayout, the LinearLayout after it, and the two texts at the second and last of
      // the text lookups must exist for inflate to succeed. They are not passed to the binding.
      id = 2131296699;
      FrameLayout bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = 2131296892;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = 2131296943;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Only the RecyclerView, toolbar, title, subtitle, footer text, button and content layout
      // found from here on are kept in fields.
      id = 2131297140;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297313;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131297411;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297451;
      CustomTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131297591;
      CustomTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131297592;
      CustomTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131297618;
      CustomTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeed. The cast assumes the layout's
      // root is a ConstraintLayout.
      return new MainListBinding((ConstraintLayout) rootView, actionButton, contentLayout,
          recyclerView, toolbar, titleText, subtitleText, footerText);
    }
    // getResourceName turns the numeric ID into package:type/name form, so the message reads by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
