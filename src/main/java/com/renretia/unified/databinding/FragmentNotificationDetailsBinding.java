/*
 * Holds the views of the notification detail screen: a close image, the top bar, the toolbar, the
 * subtitle, the title and a WebView. The constructor stores them as given and does no lookup.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.binding.HeaderBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_notification_details, as NotificationDetailBindingInflater builds it.
 */
public final class FragmentNotificationDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  /**
   * mainTopBar is a nested binding rather than a single view, so the header's own views are
   * reached through it.
   */
  @NonNull
  public final HeaderBinding mainTopBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final WebView webView;

  public FragmentNotificationDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImage, @NonNull HeaderBinding mainTopBar, @NonNull Toolbar toolbar, @NonNull CustomTextView subtitleText, @NonNull CustomTextView titleText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.mainTopBar = mainTopBar;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root as ConstraintLayout, so callers need no cast.
    return rootView;
  }
}
