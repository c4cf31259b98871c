package ui.refundconfirmation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Loading, error and data are three separate MutableLiveData fields, each created with the view model.
 */
public final class StatusViewModel extends ViewModel {
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData errorState = new MutableLiveData();
    public final MutableLiveData dataState = new MutableLiveData();
}
