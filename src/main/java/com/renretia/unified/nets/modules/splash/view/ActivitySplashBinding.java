package com.renretia.unified.nets.modules.splash.view;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout activity_splash: the root container that SplashRunnable checks before it
 * leaves the splash screen.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout container;

  public ActivitySplashBinding(@NonNull FrameLayout container) {
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return container;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivitySplashBinding((FrameLayout) inflater.inflate(com.renretia.unified.R.layout.activity_splash, null, false));
  }
}
