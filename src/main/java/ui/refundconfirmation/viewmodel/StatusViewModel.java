package ui.refundconfirmation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Loading, error, data and the requested next step are separate MutableLiveData fields, each created with the view model.
 */
public final class StatusViewModel extends ViewModel {
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData errorState = new MutableLiveData();
    public final MutableLiveData dataState = new MutableLiveData();
    /** The next step a screen asks for (refund confirmation's Request.RfndCfrm). */
    public final MutableLiveData changeView = new MutableLiveData();

    public final void postChangeView(Object request) {
        changeView.postValue(request);
    }
}
