/*
 * Holds API client objects for the prepaid REST base URL. An integer kind picks which client
 * interface is created and which of three fields receives it. The one-argument constructor fills
 * service, paymentService or refundService, while the two-argument one leaves all three null.
 * clearRefs later switches on the same kind to decide whether those fields are nulled before the
 * SharedHelper cleanup, nulled after it, or kept. Both constructors pass 13 to SharedHelper
 * whatever the kind.
 */
package app.api.prepaid;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import api.client.ServiceFactory;
import api.client.HttpClients;
import api.client.VccApi;
import api.client.NpcTransactionApi;
import api.client.NotificationApi;
import api.client.PaymentMethodApi;
import api.client.NpcCardApi;
import api.client.PromoApi;

import app.biometric4.SharedHelper;

import okhttp3.OkHttpClient;

public final class PrepaidApiHolder extends SharedHelper {

    /**
     * Final and read again by clearRefs, so the clearing behaviour is fixed by the kind given at
     * construction.
     */
    public final int serviceKind;
    /**
     * Receives the client for most kinds: VccApi by default, NotificationApi for 17, PromoApi for
     * 18 and NpcTransactionApi for 12. It stays null for kinds 2, 11 and 23.
     */
    public Object service;
    /**
     * Set only for kinds 2 and 23, which get a PaymentMethodApi, and for kind 11, which gets an
     * NpcCardApi.
     */
    public Object paymentService;
    /**
     * Set only for kind 12, which holds an NpcCardApi here alongside the NpcTransactionApi in
     * service.
     */
    public Object refundService;

    // Creates no API services.
    public PrepaidApiHolder(int kind, boolean withoutServices) {
        super(13);
        this.serviceKind = kind;
    }

    // The kind selects which API services are created.
    public PrepaidApiHolder(int kind) {
        super(13);
        this.serviceKind = kind;
        // Every branch calls ServiceFactory.createService with the same base URL and a null second
        // argument; only the interface class and the target field differ. Kinds with no case, such
        // as 24 or -1, take the default branch and get a VccApi in service.
        switch (kind) {
            case 0:
                OkHttpClient client = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 1:
                OkHttpClient client2 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 2:
                OkHttpClient client3 = HttpClients.httpClient;
                this.paymentService = ServiceFactory.createService(PaymentMethodApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 3:
                OkHttpClient client4 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                OkHttpClient client5 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 9:
                OkHttpClient client6 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 10:
            default:
                OkHttpClient client7 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 11:
                OkHttpClient client8 = HttpClients.httpClient;
                this.paymentService = ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            // Kind 12 is the only kind that creates two clients, one into refundService and one
            // into service.
            case 12:
                OkHttpClient client9 = HttpClients.httpClient;
                this.refundService = ServiceFactory.createService(NpcCardApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                this.service = ServiceFactory.createService(NpcTransactionApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            // Kinds 13 and 14 break out of the switch instead of returning, so they run the code
            // after it and end up with a VccApi in service, the same as the default branch.
            case 13:
                break;
            case 14:
                break;
            case 15:
                OkHttpClient client10 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 16:
                OkHttpClient client11 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 17:
                OkHttpClient client12 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(NotificationApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 18:
                OkHttpClient client13 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(PromoApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 19:
            case 20:
            case 21:
                OkHttpClient client14 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 22:
                OkHttpClient client15 = HttpClients.httpClient;
                this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
            case 23:
                OkHttpClient client16 = HttpClients.httpClient;
                this.paymentService = ServiceFactory.createService(PaymentMethodApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
                return;
        }
        // Reached only by kinds 13 and 14, because every other branch returns inside the switch.
        OkHttpClient client17 = HttpClients.httpClient;
        this.service = ServiceFactory.createService(VccApi.class, null, "https://prepaid.payments.example/uvmcapi/rest/");
    }

    @Override
    public void clearRefs() {
        // The cases fall into three groups. Kinds 0 and 9 null the fields and then call super.
        // Kinds 3, 8, 13, 15, 16, 19, 20 and 21 call super and then null fields. The listed group
        // and any other kind, through default, only call super and leave the fields set. For
        // example, kind 12 created refundService and service and falls in the default group, so
        // both references remain after clearRefs.
        switch (this.serviceKind) {
            case 0:
                Boolean pending = DiagnosticsLogger.flushPending;
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                super.clearRefs();
                return;
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
            case 12:
            case 14:
            case 17:
            case 18:
            case 22:
            case 23:
            default:
                super.clearRefs();
                return;
            // Kind 3 nulls service and paymentService but leaves refundService, which its
            // constructor branch never sets.
            case 3:
                super.clearRefs();
                this.service = null;
                this.paymentService = null;
                return;
            case 8:
                super.clearRefs();
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                return;
            // Kind 9, like kind 0, clears the fields before handing off to super.clearRefs rather
            // than after.
            case 9:
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                super.clearRefs();
                return;
            case 13:
                super.clearRefs();
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                return;
            case 15:
                super.clearRefs();
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                return;
            case 16:
                super.clearRefs();
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                return;
            case 19:
                super.clearRefs();
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                return;
            // Kind 20 nulls paymentService and refundService but keeps service, which holds the
            // VccApi created for kind 20.
            case 20:
                super.clearRefs();
                this.paymentService = null;
                this.refundService = null;
                return;
            case 21:
                super.clearRefs();
                this.service = null;
                this.refundService = null;
                this.paymentService = null;
                return;
        }
    }
}
