/*
 * Holds a scrollable form's views: a ScrollView root, two CustomButtons, an image close button, an
 * image, and header and body texts. The caller supplies every view already found, and getRoot
 * returns the ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

public final class ScrollFormBinding2 implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CustomButton buttonPrimary;

  @NonNull
  public final CustomButton buttonSecondary;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomTextView textViewBody;

  @NonNull
  public final CustomTextView textViewHeader;

  public ScrollFormBinding2(@NonNull ScrollView rootView,
      @NonNull CustomButton buttonPrimary, @NonNull CustomButton buttonSecondary,
      @NonNull ImageButton closeButton, @NonNull ImageView imageView,
      @NonNull CustomTextView textViewBody, @NonNull CustomTextView textViewHeader) {
    this.rootView = rootView;
    this.buttonPrimary = buttonPrimary;
    this.buttonSecondary = buttonSecondary;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.textViewBody = textViewBody;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
