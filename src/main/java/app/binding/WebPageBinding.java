/*
 * Holds the views of a web page screen: a ConstraintLayout root, an ImageView, a nested
 * HeaderBinding, a Toolbar with title and subtitle texts, and a WebView. The constructor only
 * stores views found elsewhere, and getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomTextView;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * This is held as a binding rather than a view, so the header's own children are reached through
   * it.
   */
  @NonNull
  public final HeaderBinding toolbarPanel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final WebView webView;

  public WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull HeaderBinding toolbarPanel, @NonNull Toolbar toolbar,
      @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.toolbarPanel = toolbarPanel;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
