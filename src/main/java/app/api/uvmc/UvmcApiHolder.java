/*
 * Holds one API client for the prepaid REST base URL. An integer kind picks both the client
 * interface and whether it goes into uvmcService or prepaidService. The two-argument constructor
 * leaves both fields null. clearRefs switches on the same kind to decide whether both fields are
 * nulled around the SharedHelper cleanup or kept.
 */
package app.api.uvmc;

import api.client.ServiceFactory;
import api.client.HttpClients;
import api.client.VccApi;
import api.client.PaymentMethodApi;
import api.client.NpcCardApi;

import app.biometric4.SharedHelper;

import okhttp3.OkHttpClient;

public final class UvmcApiHolder extends SharedHelper {

    /**
     * Read again by clearRefs, so the kind fixed at construction also fixes the cleanup path.
     */
    public final int kind2;
    /**
     * Holds an NpcCardApi for every kind except 2, 9, 17 and 19, and for any kind with no case.
     */
    public Object uvmcService;
    /**
     * Holds a PaymentMethodApi for kinds 2 and 9 and a VccApi for kinds 17 and 19; it is null for
     * all other kinds.
     */
    public Object prepaidService;

    // Creates no API services.
    public UvmcApiHolder(int kind, boolean withoutServices) {
        super(13);
        this.kind2 = kind;
    }

    // The kind selects which API service is created.
    public UvmcApiHolder(int kind) {
        super(13);
        this.kind2 = kind;
        // At most one field is set for each kind. Kinds with no case, such as 20 or -1, fall out
        // of the switch to the code after it and get an NpcCardApi in uvmcService.
        switch (kind) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                OkHttpClient client = HttpClients.httpClient;
                this.uvmcService = ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 2:
                OkHttpClient client2 = HttpClients.httpClient;
                this.prepaidService = ServiceFactory.createService(PaymentMethodApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 3:
                OkHttpClient client3 = HttpClients.httpClient;
                this.uvmcService = ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 9:
                OkHttpClient client4 = HttpClients.httpClient;
                this.prepaidService = ServiceFactory.createService(PaymentMethodApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 19:
                OkHttpClient client9 = HttpClients.httpClient;
                this.prepaidService = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 15:
                OkHttpClient client5 = HttpClients.httpClient;
                this.uvmcService = ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 17:
                OkHttpClient client6 = HttpClients.httpClient;
                this.prepaidService = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 18:
                OkHttpClient client7 = HttpClients.httpClient;
                this.uvmcService = ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
        }
        // Reached only by kinds with no case, because every case returns first.
        OkHttpClient client8 = HttpClients.httpClient;
        this.uvmcService = ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
    }

    @Override
    public void clearRefs() {
        // There is no default branch, so a kind outside 0 to 19 matches nothing: neither field is
        // nulled and super.clearRefs is not called. Kinds 3, 7, 11, 14, 15 and 18 null both
        // fields. The other listed kinds only call super and keep their client.
        switch (this.kind2) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 16:
            case 17:
            case 19:
                super.clearRefs();
                return;
            case 3:
                super.clearRefs();
                this.uvmcService = null;
                this.prepaidService = null;
                return;
            case 7:
                super.clearRefs();
                this.uvmcService = null;
                this.prepaidService = null;
                return;
            case 11:
                super.clearRefs();
                this.uvmcService = null;
                this.prepaidService = null;
                return;
            // Kind 14 is the only kind that nulls the fields before calling super rather than
            // after.
            case 14:
                this.uvmcService = null;
                this.prepaidService = null;
                super.clearRefs();
                return;
            case 15:
                super.clearRefs();
                this.uvmcService = null;
                this.prepaidService = null;
                return;
            case 18:
                super.clearRefs();
                this.uvmcService = null;
                this.prepaidService = null;
                return;
        }
    }
}
