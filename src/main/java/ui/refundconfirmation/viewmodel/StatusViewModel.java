package ui.refundconfirmation.viewmodel;

import androidx.lifecycle.I_2;
import androidx.lifecycle.f0_2;

/**
 * Loading, error and data are three separate I_2 fields, each created with the view model.
 */
public final class StatusViewModel extends f0_2 {
    public final I_2 loadingState = new I_2();
    public final I_2 errorState = new I_2();
    public final I_2 dataState = new I_2();
}
