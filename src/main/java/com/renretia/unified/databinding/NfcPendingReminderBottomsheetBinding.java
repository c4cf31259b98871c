/*
 * Holds the views of the NFC pending-reminder bottom sheet: two buttons and a description text
 * under a LinearLayoutCompat root. The public constructor stores each view as given, and getRoot
 * returns the root.
 */
package com.renretia.unified.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout nfc_pending_reminder_bottomsheet (2131493169), as NfcReminderBindingInflater builds it.
 */
public final class NfcPendingReminderBottomsheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final CustomButton firstButton;

  @NonNull
  public final CustomButton secondButton;

  @NonNull
  public final CustomTextView descriptionText;

  /**
   * No view is looked up or checked here. The caller must pass non-null views taken from the
   * inflated sheet.
   */
  public NfcPendingReminderBottomsheetBinding(@NonNull LinearLayoutCompat rootView, @NonNull CustomButton firstButton, @NonNull CustomButton secondButton, @NonNull CustomTextView descriptionText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
