/*
 * Inflates a layout whose root is a CardView, finds its one required ImageView and wraps both in a
 * binding. If the image view is missing, inflation stops with a NullPointerException that names
 * that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardImageBinding2 implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView imageView;

  public CardImageBinding2(@NonNull CardView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  public static CardImageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to inflate only to supply layout parameters, and attaching is done by hand
    // just below. Passing attachToParent true therefore needs a non-null parent.
    View rootView = inflater.inflate(2131493287, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and falls through
    // to the exception with id still set.
    missingId: {
      id = 2131296775;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new CardImageBinding2((CardView) rootView, imageView);
    }
    // id holds the lookup that failed, so the message names exactly the missing view rather than a
    // generic failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
