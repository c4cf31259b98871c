/*
 * Inflates a FrameLayout row holding a close ImageButton, an ImageView and two CustomTextViews,
 * and returns a binding to them. inflate looks up each child by resource ID in a fixed order. The
 * first one not found aborts with a NullPointerException naming its resource, and the binding is
 * built only when all four exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.nets.customview.CustomTextView;

public final class ImageButtonRowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  public ImageButtonRowBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton,
      @NonNull ImageView iconImage, @NonNull CustomTextView titleText,
      @NonNull CustomTextView subtitleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ImageButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and never attached. The caller must add getRoot to a
    // container, and the root's own XML layout parameters are not applied here.
    View rootView = inflater.inflate(2131493246, null, false);
    int id;
    // Each lookup sets id before searching. A failed lookup breaks out of this block, skipping the
    // return and reaching the exception with id set to the missing view.
    missingId: {
      id = 2131296772;
      ImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = 2131296783;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = 2131297405;
      CustomTextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = 2131297618;
      CustomTextView tvPingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPingValue == null) {
        break missingId;
      }

      // This cast holds only if the inflated layout's root is a FrameLayout. The locals map in
      // order onto closeButton, iconImage, titleText and subtitleText.
      return new ImageButtonRowBinding((FrameLayout) rootView, ivClose, ivCountryFlag,
          tvCountryName, tvPingValue);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
