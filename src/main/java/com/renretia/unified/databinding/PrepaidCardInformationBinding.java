package com.renretia.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.R;

/**
 * View binding of layout prepaid_card_information, the prepaid card information sheet that
 * PrepaidCardInfoFragment shows for NPC cards. The sheet has no view that code looks up.
 */
public final class PrepaidCardInformationBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  public PrepaidCardInformationBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PrepaidCardInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prepaid_card_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new PrepaidCardInformationBinding((LinearLayoutCompat) root);
  }
}
