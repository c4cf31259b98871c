/*
 * Holds the views of the QR-scan layout: a CameraX PreviewView, a ViewFinderCameraX view, scan
 * frame and action images, a hint text, a toolbar, and a permission panel with a settings button.
 * All fields are final and are set once by the public constructor from views the caller supplies.
 * getRoot hands back the ConstraintLayout root.
 */
package com.renretia.unified.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;
import com.renretia.unified.nets.customview.ViewFinderCameraX;

/**
 * View binding of layout fragment_scanqr (2131493053), as ScanQrBindingInflater builds it.
 */
public final class FragmentScanqrBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewFinderCameraX viewFinder;

  @NonNull
  public final CustomButton btnOpenSettings;

  @NonNull
  public final ImageView ivScanFrame;

  @NonNull
  public final ImageView ivScanAction;

  @NonNull
  public final RelativeLayout layoutPermission;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvScanHint;

  @NonNull
  public final PreviewView previewView;

  public FragmentScanqrBinding(@NonNull ConstraintLayout rootView, @NonNull ViewFinderCameraX viewFinder, @NonNull CustomButton btnOpenSettings, @NonNull ImageView ivScanFrame, @NonNull ImageView ivScanAction, @NonNull RelativeLayout layoutPermission, @NonNull Toolbar toolbar, @NonNull CustomTextView tvScanHint, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.viewFinder = viewFinder;
    this.btnOpenSettings = btnOpenSettings;
    this.ivScanFrame = ivScanFrame;
    this.ivScanAction = ivScanAction;
    this.layoutPermission = layoutPermission;
    this.toolbar = toolbar;
    this.tvScanHint = tvScanHint;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
