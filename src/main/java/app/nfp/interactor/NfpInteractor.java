package app.nfp.interactor;

import api.client.HelpApi;
import api.client.HttpClients;
import api.client.IpFeesApi;
import api.client.KeyApi;
import api.client.NpcCardApi;
import api.client.PaymentMethodApi;
import api.client.PromoApi;
import api.client.ServiceFactory;
import api.client.VccApi;

import app.biometric4.SharedHelper;

import okhttp3.OkHttpClient;

/**
 * Holds the API services of the NFP interactors; the kind picks which services are created.
 */
public final class NfpInteractor extends SharedHelper {
    public Object disposable;

    public final int kind;

    public Object paymentMethodService;

    public Object vccService;

    public Object promoService;

    public Object tag;

    public Object helpService;

    public Object npcCardService;

    public Object keyService;

    public Object ipFeesService;

    /** Interceptor built from the server's RSA key; it encrypts the card top-up body (kinds 1, 2). */
    public Object pendingRequest;

    // Kind 0 (stored-card configuration screens): the presenter's result callbacks.
    public Object sofListListener;
    public Object feesListener;
    public Object walletListener;
    public Object codeValidationListener;
    public Object sofErrorListener;
    public Object feesErrorListener;

    // Kinds 1 and 2 keep the four top-up step handlers in the slots kind 0 uses for its services,
    // so clearRefs drops them with those slots. The Compose screen names them paymentApi, purseApi,
    // transactionApi and sessionApi, the View screen onTopupResponse, onTopupStep, onTopupError and
    // onTopupComplete.
    public Object getPaymentApi() { return paymentMethodService; }
    public void setPaymentApi(Object value) { paymentMethodService = value; }
    public Object getOnTopupResponse() { return paymentMethodService; }
    public void setOnTopupResponse(Object value) { paymentMethodService = value; }
    public Object getPurseApi() { return disposable; }
    public void setPurseApi(Object value) { disposable = value; }
    public Object getOnTopupStep() { return disposable; }
    public void setOnTopupStep(Object value) { disposable = value; }
    public Object getTransactionApi() { return vccService; }
    public void setTransactionApi(Object value) { vccService = value; }
    public Object getOnTopupError() { return vccService; }
    public void setOnTopupError(Object value) { vccService = value; }
    /** Kind 0: the promo API; kinds 1 and 2: the debit step's handler. */
    public Object getSessionApi() { return promoService; }
    public void setSessionApi(Object value) { promoService = value; }
    public Object getOnTopupComplete() { return promoService; }
    public void setOnTopupComplete(Object value) { promoService = value; }
    public Object getVccApi() { return vccService; }
    /** The prepaid card API that posts the on-file card top-up. */
    public Object getApi() { return npcCardService; }
    public Object getApiService() { return npcCardService; }
    public Object getFeesApi() { return ipFeesService; }

    /** Drops the services and handlers of this kind. */
    public void release() { clearRefs(); }

    public NfpInteractor(int kind) {
        super(13);
        this.kind = kind;
        switch (kind) {
            case 1: {
                tag = "NfpOneClickInteractor";
                // Read only so that the shared client is initialised
                OkHttpClient client = HttpClients.httpClient;
                helpService = ServiceFactory.createService(HelpApi.class, null, "https://api.example/rest/");
                npcCardService = ServiceFactory.createService(NpcCardApi.class, null, "https://api.example/rest/");
                keyService = ServiceFactory.createService(KeyApi.class, null, "https://api.example/rest/");
                ipFeesService = ServiceFactory.createService(IpFeesApi.class, null, "https://api.example/rest/");
                return;
            }
            case 2: {
                tag = "NfpPaymentInteractor";
                OkHttpClient client = HttpClients.httpClient;
                helpService = ServiceFactory.createService(HelpApi.class, null, "https://api.example/rest/");
                npcCardService = ServiceFactory.createService(NpcCardApi.class, null, "https://api.example/rest/");
                keyService = ServiceFactory.createService(KeyApi.class, null, "https://api.example/rest/");
                return;
            }
            default: {
                OkHttpClient client = HttpClients.httpClient;
                paymentMethodService = ServiceFactory.createService(PaymentMethodApi.class, null, "https://api.example/rest/");
                vccService = ServiceFactory.createService(VccApi.class, null, "https://api.example/rest/");
                promoService = ServiceFactory.createService(PromoApi.class, null, "https://api.example/rest/");
                return;
            }
        }
    }

    @Override
    public void clearRefs() {
        switch (kind) {
            case 1:
                paymentMethodService = null;
                promoService = null;
                vccService = null;
                disposable = null;
                super.clearRefs();
                return;
            case 2:
                keyService = null;
                paymentMethodService = null;
                promoService = null;
                vccService = null;
                disposable = null;
                ipFeesService = null;
                super.clearRefs();
                return;
            default:
                super.clearRefs();
                return;
        }
    }
}
