/*
 * Groups the root ConstraintLayout of one announcement page with its image, title, description and
 * read-more text, so a page can be filled and wired without looking up views again. The
 * constructor only stores what it is given, with no lookup or null check of its own.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout container_announcement, one announcement page,, as home.announcement.AnnouncementBindingInflater builds it.
 */
public final class ContainerAnnouncementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final CustomTextView readMore;

  public ContainerAnnouncementBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull CustomTextView title, @NonNull CustomTextView description, @NonNull CustomTextView readMore) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.description = description;
    this.readMore = readMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root the constructor received; the covariant ConstraintLayout type spares
    // callers a cast.
    return rootView;
  }
}
