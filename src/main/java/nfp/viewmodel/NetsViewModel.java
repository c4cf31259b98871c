/*
 * Holds the fees screen state. The constructor builds a StateFlow in the view model scope through
 * LoadStateFlowBuilder, starting from InitialLoadState. FetchFeesInfoContinuation fills the flow,
 * a ViewModelCallback receives its results, and the repository acts as its reload trigger.
 * getSubscription exposes that flow, and load asks the repository to reload in the same scope, so
 * the fees are fetched again on demand.
 */
package nfp.viewmodel;

import app.ui.BaseViewModel;

import app.ui.Loadable;

import app.storage.migration.SofRepository;

import api.client.HttpClients;
import api.client.IpFeesApi;
import api.client.ServiceFactory;

import app.callbacks.ViewModelCallback;

import com.renretia.unified.nets.utils.ConditionCheckKt;
import com.renretia.unified.nets.utils.LoadStateFlowBuilder;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import okhttp3.OkHttpClient;

public class NetsViewModel extends BaseViewModel implements Loadable {
    public final StateFlow<?> uiState;

    /** Reload signal of uiState (load()). */
    public final SofRepository repository;

    public final IpFeesApi api;

    public NetsViewModel() {
        final SofRepository logger = new SofRepository(12);
        this.repository = logger;

        OkHttpClient client = HttpClients.httpClient;
        // The IpFeesApi service is created for the fixed base URL given here, with null as the
        // second argument.
        this.api = ServiceFactory.createService(IpFeesApi.class, null, "https://prepaid.cardservice.example/uvmcapi/rest/");

        StateFlow<?> conn =
                new LoadStateFlowBuilder()
                        .stateFlow(
                                androidx.lifecycle.ViewModelKt.getViewModelScope(this), logger,
                                ConditionCheckKt.InitialLoadState,
                                new FetchFeesInfoContinuation(this),
                                new ViewModelCallback(this, 21)
                                );

        // The fees state goes to the screen as it is (a Success holds the FeesInfo).
        uiState = conn;
    }

    @Override
    public final StateFlow<?> getSubscription() {
        return uiState;
    }

    /** Loads the fees again. */
    @Override
    public final void load() {
        repository.reload(androidx.lifecycle.ViewModelKt.getViewModelScope(this));
    }

    /**
     * Starts at null and is separate from uiState; nothing in this class writes to it.
     */
    public final MutableStateFlow<Object> state = StateFlowKt.MutableStateFlow(null);
}
