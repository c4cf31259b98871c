/*
 * Creates the API service proxies a caller needs through ServiceFactory, all against the same base
 * URL, and chooses the set by mode. Every mode puts an NpcCardApi in apiClient. The other services
 * go into Object-typed fields, so a caller must know the mode to cast them, and fields a mode does
 * not fill stay null.
 */
package app.callbacks2;

import app.biometric4.SharedHelper;
import app.ui.ResponseCallback;

import api.client.HttpClients;
import api.client.KeyApi;
import api.client.NpcCardApi;
import api.client.PaymentMethodApi;
import api.client.ServiceFactory;
import api.client.VccApi;

import okhttp3.OkHttpClient;

public final class ServiceClientHolder extends SharedHelper {
    public final NpcCardApi apiClient;
    public Object cardApi;
    public Object extraService;
    public Object paymentApi;
    public ResponseCallback primaryService;
    public ResponseCallback secondaryService;
    public ResponseCallback tertiaryService;

    // mode selects which services are created besides the card service
    public ServiceClientHolder(int mode) {
        super(13);
        OkHttpClient okHttpClient = HttpClients.httpClient;
        switch (mode) {
            // Mode 1 puts a KeyApi in cardApi and leaves paymentApi null.
            case 1:
                this.apiClient = (NpcCardApi) ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                this.cardApi = (KeyApi) ServiceFactory.createService(KeyApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            // Mode 2 fills paymentApi and leaves cardApi null.
            case 2:
                this.apiClient = (NpcCardApi) ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                this.paymentApi = (PaymentMethodApi) ServiceFactory.createService(PaymentMethodApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            // Any other mode, including 0 and negative values, fills both fields, with a VccApi in
            // cardApi rather than the KeyApi of mode 1.
            default:
                this.apiClient = (NpcCardApi) ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                this.paymentApi = (PaymentMethodApi) ServiceFactory.createService(PaymentMethodApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                this.cardApi = (VccApi) ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
        }
    }
}
