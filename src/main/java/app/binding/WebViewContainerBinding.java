/*
 * Groups a screen whose LinearLayout root holds a nested HeaderBinding, a Toolbar between two
 * FrameLayouts, and a WebView. All views come in already found, and getRoot returns the
 * LinearLayout.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class WebViewContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This nested binding covers an included header layout, and its views are reached through it.
   */
  @NonNull
  public final HeaderBinding toolbarPanel;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final WebView webView;

  public WebViewContainerBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderBinding toolbarPanel, @NonNull FrameLayout leftFrame,
      @NonNull Toolbar toolbar, @NonNull FrameLayout rightFrame, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarPanel = toolbarPanel;
    this.leftFrame = leftFrame;
    this.toolbar = toolbar;
    this.rightFrame = rightFrame;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
