package nfp.viewmodel;

import app.ui.BaseViewModel;

import app.ui.Loadable;


import completion.CompletionCallback;

import app.storage.migration.Logger2;

import api.client.HttpClients;
import api.client.IpFeesApi;
import api.client.ServiceFactory;

import flows.Flow2;
import flows.FlowFactory;
import flows.MappedFlow;
import flows.ReadableState;
import flows.SharingStrategy;
import flows.ValueState;

import com.renretia.unified.nets.utils.UniqueIdProvider;

import okhttp3.OkHttpClient;

public class NetsViewModel extends BaseViewModel implements Loadable {
    public final ValueState uiState;

    public final IpFeesApi api;

    /**
     * Field initialisers, including state, run before this body, so state exists before api and
     * uiState are assigned.
     */
    public NetsViewModel() {
        final Logger2 logger = new Logger2(12);

        OkHttpClient client = HttpClients.httpClient;
        this.api = ServiceFactory.createService(IpFeesApi.class, null, "https://prepaid.cardservice.example/uvmcapi/rest/");

        ValueState conn =
                new UniqueIdProvider()
                        .stateFlow(
                                androidx.lifecycle.ViewModelKt.getViewModelScope(this), logger,
                                new CompletionCallback(15),
                                new ColorTokens(this, null),
                                new api.mailxengine.ui.hybrid.ViewModelAction(this, 21)
                                );

        // The current connection value seeds uiState, so collectors get a value before the mapped
        // flow emits anything.
        uiState = FlowFactory.stateIn(
                new MappedFlow(conn, 2)
                , androidx.lifecycle.ViewModelKt.getViewModelScope(this), new SharingStrategy(),
                conn.getValue()
        );
    }

    @Override
    public final ReadableState getSubscription() {
        return uiState;
    }

    public final Flow2 state = FlowFactory.createState(null);
}
