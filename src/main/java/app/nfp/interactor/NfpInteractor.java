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

    public NfpInteractor(int kind) {
        super(13);
        this.kind = kind;
        switch (kind) {
            case 1: {
                tag = "NfpOneClickInteractor";
                // Read only so that the shared client is initialised
                OkHttpClient client = HttpClients.INSTANCE;
                helpService = ServiceFactory.createService(HelpApi.class, null, "https://api.example/rest/");
                npcCardService = ServiceFactory.createService(NpcCardApi.class, null, "https://api.example/rest/");
                keyService = ServiceFactory.createService(KeyApi.class, null, "https://api.example/rest/");
                ipFeesService = ServiceFactory.createService(IpFeesApi.class, null, "https://api.example/rest/");
                return;
            }
            case 2: {
                tag = "NfpPaymentInteractor";
                OkHttpClient client = HttpClients.INSTANCE;
                helpService = ServiceFactory.createService(HelpApi.class, null, "https://api.example/rest/");
                npcCardService = ServiceFactory.createService(NpcCardApi.class, null, "https://api.example/rest/");
                keyService = ServiceFactory.createService(KeyApi.class, null, "https://api.example/rest/");
                return;
            }
            default: {
                OkHttpClient client = HttpClients.INSTANCE;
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
