/*
 * Presenter for ProfileFragment that requests user info through the data source's prepaid service.
 * onDestroy nulls all three references, after which refreshData does nothing.
 */
package app.presenter2;

import api.client.ApiClient;
import api.client.NfpExpiryApi;
import app.api.uvmc.UvmcApiHolder;
import dispatch.CallbackDispatcher;
import app.profile.ProfileFragment;
import app.ui.Destroyable;

import callbacks.MultiCallback;

public final class FragmentPresenter implements Destroyable {
    public UvmcApiHolder dataSource;

    public ProfileFragment view;

    public MultiCallback interactor;

    @Override
    public final void onDestroy() {
        view = null;
        interactor = null;
        dataSource = null;
    }

    public final void refreshData()
    {
        // The view shows its default error before any request is sent. If ApiClient.getInstance()
        // returns null, no request is made; otherwise the response goes to a CallbackDispatcher
        // built on the data source with code 7.
        if (view != null) {
            view.showDefaultError();
        }
        if (dataSource != null) {
            ApiClient api = ApiClient.getInstance();
            if (api != null) {
                NfpExpiryApi service = (NfpExpiryApi) dataSource.prepaidService;
                api.request(service.retrieveUserInfo(), new CallbackDispatcher(dataSource, 7));
                return;
            }
            return;
        }
        return;
    }
}
